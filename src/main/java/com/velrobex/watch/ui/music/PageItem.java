package com.velrobex.watch.ui.music;

/**
 * One page of the phone-mode help: a picture and its text.
 */
public class PageItem {
    private final int img;
    private final String des;

    public PageItem(int img, String des) {
        this.img = img;
        this.des = des;
    }

    public int getImg() {
        return img;
    }

    public String getDes() {
        return des;
    }
}
