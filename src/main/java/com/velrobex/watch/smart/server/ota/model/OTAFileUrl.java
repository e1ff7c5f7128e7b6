/*
 * Adds only a version string to DialLzmaUrl; all other fields come from the parent, and version is
 * null until setVersion runs.
 */
package com.velrobex.watch.smart.server.ota.model;

import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;

/**
 * One firmware file to download and send to the watch: the download fields of DialLzmaUrl plus
 * the version the file carries.
 */
public class OTAFileUrl extends DialLzmaUrl {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
