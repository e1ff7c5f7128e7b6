/*
 * Plain mutable holder: the index is fixed at construction, and every other field is set
 * afterwards through setters.
 */
package com.velrobex.watch.ui.view;

/**
 * One row of the permissions overview: its text and icon, the permissions it stands for (null for
 * the notification listener) and whether they are granted.
 */
public class Permission {

    private final int index;
    /**
     * The row's title and its longer description text.
     */
    private String lable;
    private String descrip;
    private int icon;
    /**
     * Null marks the row that PermissionActivity handles through NoticeUtils instead of a runtime
     * request.
     */
    private String[] permisss;
    /**
     * Read by PermissionActivity so that turning on an already granted row does nothing; it is
     * false until set.
     */
    private boolean hasPermission;

    public Permission(int index) {
        this.index = index;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String[] getPermisss() {
        return permisss;
    }

    public void setPermisss(String[] permisss) {
        this.permisss = permisss;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }
}
