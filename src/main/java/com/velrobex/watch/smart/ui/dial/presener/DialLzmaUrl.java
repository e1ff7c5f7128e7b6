/*
 * Serializable record for one dial resource: its remote url, the file name to save it under, the
 * target folder, and the local path once it has been downloaded.
 */
package com.velrobex.watch.smart.ui.dial.presener;

import java.io.Serializable;

public class DialLzmaUrl implements Serializable {
    private String url;
    private String lzmaName;
    private String localFolder;
    /**
     * Stays null until DialDownLoad sets it from the finished download's file path.
     */
    private String localPath;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLzmaName() {
        return lzmaName;
    }

    public void setLzmaName(String lzmaName) {
        this.lzmaName = lzmaName;
    }

    public String getLocalFolder() {
        return localFolder;
    }

    public void setLocalFolder(String localFolder) {
        this.localFolder = localFolder;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
