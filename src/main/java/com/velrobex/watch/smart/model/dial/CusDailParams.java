/*
 * Plain holder, not Parcelable, that groups a CustomDialModel with two path strings for a custom
 * watch dial. All three values are set through the constructor and can be replaced with the
 * setters.
 */
package com.velrobex.watch.smart.model.dial;

import com.bralelio.net.model.watch.cusdial.CustomDialModel;

public class CusDailParams {
    private CustomDialModel dialStyle;
    private String thumPath;
    private String renderpath;

    /**
     * Stores the references as given, and none of them is checked for null.
     */
    public CusDailParams(CustomDialModel dialStyle, String thumPath, String renderpath) {
        this.dialStyle = dialStyle;
        this.thumPath = thumPath;
        this.renderpath = renderpath;
    }

    public CustomDialModel getDialStyle() {
        return dialStyle;
    }

    public void setDialStyle(CustomDialModel dialStyle) {
        this.dialStyle = dialStyle;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public String getRenderpath() {
        return renderpath;
    }

    public void setRenderpath(String renderpath) {
        this.renderpath = renderpath;
    }
}
