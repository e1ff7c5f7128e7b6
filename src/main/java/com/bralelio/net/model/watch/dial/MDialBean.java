/*
 * Read-only record of a built-in dial: watchid identifies it, name and enname carry its two names,
 * and dial_img refers to its preview image.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;

/**
 * A built-in dial of the watch, with its preview image.
 */
public class MDialBean implements Serializable {

    private int watchid;
    private String name;
    private String enname;
    private String dial_img;

    public int getWatchid() {
        return watchid;
    }

    public String getName() {
        return name;
    }

    public String getEnname() {
        return enname;
    }

    public String getDial_img() {
        return dial_img;
    }
}
