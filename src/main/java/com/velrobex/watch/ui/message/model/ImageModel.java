/*
 * Holds one entry of a multi-type image list, either an add placeholder (ADD_ITEM) or an image
 * (IMG_ITEM) with its path, and returns the constructor's type so the adapter can choose a layout.
 */
package com.velrobex.watch.ui.message.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ImageModel implements MultiItemEntity {
    public static final int ADD_ITEM = 0;
    public static final int IMG_ITEM = 1;
    private int type;
    private String pathurl;

    public ImageModel(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getPathurl() {
        return pathurl;
    }

    public void setPathurl(String pathurl) {
        this.pathurl = pathurl;
    }
}
