/*
 * Describes one custom watch dial. Int fields hold color, customid, eltype, selected, watchid and
 * watchstyle; strings hold devicetype and the image and file references; deviceid and mac are also
 * kept. Every field is reached through a plain getter and setter.
 */
package com.bralelio.net.model.watch.cusdial;

import java.io.Serializable;

public class CustomDialModel implements Serializable {

    /**
     * color : 1
     * customid : 1
     * devicetype : 1
     * eltype : 1
     * lzmafile : 1
     * rendering : 1
     * selected : 1
     * thumbnail : 1
     * thumbnaillzma : 1
     * watchid : 1
     * watchstyle : 1
     */

    private int color;
    private int customid;
    private String devicetype;
    private int eltype;
    private String lzmafile;
    /**
     * picurl is not in the sample list above, and like the other strings it stays null until set.
     */
    private String picurl;
    private String rendering;
    /**
     * An int, shown as 1 in the sample, not a boolean.
     */
    private int selected;
    private String thumbnail;
    private String thumbnaillzma;
    private int watchid;
    private int watchstyle;
    //默认值为-1
    private int deviceid=-1;
    /**
     * mac is absent from the sample list and stays null until set.
     */
    private String mac;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getCustomid() {
        return customid;
    }

    public void setCustomid(int customid) {
        this.customid = customid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public int getEltype() {
        return eltype;
    }

    public void setEltype(int eltype) {
        this.eltype = eltype;
    }

    public String getLzmafile() {
        return lzmafile;
    }

    public void setLzmafile(String lzmafile) {
        this.lzmafile = lzmafile;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getRendering() {
        return rendering;
    }

    public void setRendering(String rendering) {
        this.rendering = rendering;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnaillzma() {
        return thumbnaillzma;
    }

    public void setThumbnaillzma(String thumbnaillzma) {
        this.thumbnaillzma = thumbnaillzma;
    }

    public int getWatchid() {
        return watchid;
    }

    public void setWatchid(int watchid) {
        this.watchid = watchid;
    }

    public int getWatchstyle() {
        return watchstyle;
    }

    public void setWatchstyle(int watchstyle) {
        this.watchstyle = watchstyle;
    }

    /**
     * Unlike the other int fields, which start at 0, this returns -1 until setDeviceid runs. A -1
     * therefore means it was never set or was set to -1.
     */
    public int getDeviceid() {
        return deviceid;
    }

    /**
     * No check is made, so any int, including -1 or another negative value, is stored as given.
     */
    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
