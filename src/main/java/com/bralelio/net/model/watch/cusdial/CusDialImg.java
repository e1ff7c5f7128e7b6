/*
 * Holds three strings for one custom dial image: picurl, binFile and lzmaFile. Each is null until
 * its setter runs.
 */
package com.bralelio.net.model.watch.cusdial;

import java.io.Serializable;

public class CusDialImg implements Serializable {
    private String picurl;
    private String binFile;
    private String lzmaFile;

    public String getBinFile() {
        return binFile;
    }

    public void setBinFile(String binFile) {
        this.binFile = binFile;
    }

    public String getLzmaFile() {
        return lzmaFile;
    }

    public void setLzmaFile(String lzmaFile) {
        this.lzmaFile = lzmaFile;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

}
