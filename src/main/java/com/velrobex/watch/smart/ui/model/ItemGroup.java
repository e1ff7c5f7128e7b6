/*
 * Holds one option row. It is built with icon and label, and the rest is set afterwards. It
 * implements Serializable so a row can travel in an Intent extra, as the setting screens read it
 * under "item".
 */
package com.velrobex.watch.smart.ui.model;

import java.io.Serializable;

/**
 * One row of the device page's option list: icon, label, optional right-hand text, the route it
 * opens, and how it sits in its group (first row shows the group name, last row has no line).
 */
public class ItemGroup implements Serializable {
    private int id;
    private int icon;
    /**
     * Returned by getLable; the setting screens use it as their title.
     */
    private String lable;
    private String subText;
    /**
     * The route the row opens; null until setUrl is called.
     */
    private String url;
    private String groupName;
    private boolean group;
    private boolean end;
    /**
     * Starts false, so a row is disabled until setEnable(true).
     */
    private boolean enable;

    /**
     * Only icon and label are required; the booleans start false and the strings null.
     */
    public ItemGroup(int icon, String lable) {
        this.icon = icon;
        this.lable = lable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public String getLable() {
        return lable;
    }

    public String getSubText() {
        return subText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
