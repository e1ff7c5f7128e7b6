/*
 * Read-only record of a bound watch; devicetype and otaversion stay text, so comparing them as
 * numbers needs parsing first, e.g. "10" sorts before "9" as text.
 */
package com.bralelio.net.model.watch.bind;

import java.io.Serializable;

/**
 * A watch bound to the account; devicetype is a number as text.
 */
public class BindDevice implements Serializable {

    private String mac;
    private String devicename;
    private String devicetype;
    private String otaversion;

    public String getMac() {
        return mac;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getOtaversion() {
        return otaversion;
    }
}
