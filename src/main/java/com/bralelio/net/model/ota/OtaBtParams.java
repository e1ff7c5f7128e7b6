/*
 * Holds three values as a serializable bean. upgradtype starts at 1 rather than 0, so a new
 * instance reports 1 until setUpgradtype replaces it.
 */
package com.bralelio.net.model.ota;

import java.io.Serializable;

public class OtaBtParams implements Serializable {
    private String customerno;
    private int upgradtype = 1;
    private String version;

    public String getCustomerno() {
        return customerno;
    }

    public void setCustomerno(String customerno) {
        this.customerno = customerno;
    }

    public int getUpgradtype() {
        return upgradtype;
    }

    public void setUpgradtype(int upgradtype) {
        this.upgradtype = upgradtype;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
