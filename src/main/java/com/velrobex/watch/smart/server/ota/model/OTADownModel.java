/*
 * Serializable pair of one OtaBTModel and its list of OTAFileUrl entries, filled through setters;
 * either field stays null until its setter is called.
 */
package com.velrobex.watch.smart.server.ota.model;

import com.bralelio.net.model.ota.OtaBTModel;

import java.io.Serializable;
import java.util.List;

public class OTADownModel implements Serializable {
    private OtaBTModel model;
    private List<OTAFileUrl> urls;

    public OtaBTModel getModel() {
        return model;
    }

    public void setModel(OtaBTModel model) {
        this.model = model;
    }

    public List<OTAFileUrl> getUrls() {
        return urls;
    }

    public void setUrls(List<OTAFileUrl> urls) {
        this.urls = urls;
    }
}
