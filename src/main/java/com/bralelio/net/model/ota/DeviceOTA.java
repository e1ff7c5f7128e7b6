/*
 * Holds the server's reply about the newest watch firmware; its fields are set only by parsing and
 * read through the getters.
 */
package com.bralelio.net.model.ota;

import java.io.Serializable;

/**
 * Newest watch firmware for a device type: version "major.mid.minor", download url and force flag.
 */
public class DeviceOTA implements Serializable {

    private String version;
    private String downurl;
    private int force;

    public String getVersion() {
        return version;
    }

    public String getDownurl() {
        return downurl;
    }

    public int getForce() {
        return force;
    }
}
