/*
 * Carries the fields sent to bind a device: name, type, uuid, mac and otaversion as strings, and
 * isdefault as an int. Each field has a plain getter and setter.
 */
package com.bralelio.net.model.watch.bind;

import java.io.Serializable;

public class BindParams implements Serializable {

    /**
     * devicename : 1
     * devicetype : 1
     * deviceuuid : 1
     * isdefault : 1
     */

    private String devicename;
    private String devicetype;
    private String deviceuuid;
    /**
     * Kept as an int, with 1 in the sample above, not as a boolean. It reads 0 until set.
     */
    private int isdefault;
    /**
     * mac and otaversion are not in the sample above and stay null unless they are set.
     */
    private String mac;
    private String otaversion;

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getDeviceuuid() {
        return deviceuuid;
    }

    public void setDeviceuuid(String deviceuuid) {
        this.deviceuuid = deviceuuid;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOtaversion() {
        return otaversion;
    }

    public void setOtaversion(String otaversion) {
        this.otaversion = otaversion;
    }
}
