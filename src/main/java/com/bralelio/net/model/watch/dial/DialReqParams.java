/*
 * Serializable request parameters for dial calls, pairing a customer number string with an integer
 * version. They start as null and 0 until set.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;

public class DialReqParams implements Serializable {
    private String customerno;
    private int version;

    public String getCustomerno() {
        return customerno;
    }

    public void setCustomerno(String customerno) {
        this.customerno = customerno;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
