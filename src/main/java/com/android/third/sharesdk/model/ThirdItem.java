/*
 * Plain holder of one choice-list row, filled through setters and read by the list that shows it.
 */
package com.android.third.sharesdk.model;

/**
 * One row of the third-party choice list: icon resource and platform name.
 */
public class ThirdItem {

    /**
     * Icon resource id, 0 until set.
     */
    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
