/*
 * Read-only reply holding one firmware entry per upgrade type; its fields are set only by parsing
 * and read through the getters.
 */
package com.bralelio.net.model.ota;

import java.io.Serializable;

/**
 * Newest firmware of one upgrade type; downurl may hold several urls separated by ";".
 */
public class OtaBTModel implements Serializable {

    private String version;
    private String describe;
    /**
     * filesize arrives as text, not a number, so it must be parsed before any arithmetic.
     */
    private String filesize;
    private String downurl;
    private int upgradtype;
    private int force;

    public String getVersion() {
        return version;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getDownurl() {
        return downurl;
    }

    public int getUpgradtype() {
        return upgradtype;
    }

    public int getForce() {
        return force;
    }
}
