/*
 * Bundles a weather report's location, current conditions and list of days for Java serialization.
 */
package com.velrobex.watch.smart.model.weather;

import java.io.Serializable;
import java.util.List;

public class WatchWeather implements Serializable {

    private WatchAddress address;
    private WatchNow now;
    /**
     * Stays null until setDaily is called. Serializing works only if every non-null WatchAddress,
     * WatchNow, WatchDay and the list's own class are serializable too.
     */
    private List<WatchDay> daily;

    public WatchAddress getAddress() {
        return address;
    }

    public void setAddress(WatchAddress address) {
        this.address = address;
    }

    public WatchNow getNow() {
        return now;
    }

    public void setNow(WatchNow now) {
        this.now = now;
    }

    public List<WatchDay> getDaily() {
        return daily;
    }

    public void setDaily(List<WatchDay> daily) {
        this.daily = daily;
    }
}
