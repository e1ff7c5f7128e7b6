/*
 * Extends ThirdModle with an icon and a display name, so one object carries both the binding
 * record and what its list row shows.
 */
package com.android.third.sharesdk.model;

import com.bralelio.net.model.user.ThirdModle;

/**
 * A third-party binding as the list shows it: the server's record (login type, bound flag) with
 * the row's icon and name.
 */
public class ItemBond extends ThirdModle {

    /**
     * An int read as the row's icon resource.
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
