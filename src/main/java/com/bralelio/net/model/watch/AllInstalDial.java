/*
 * Groups two lists, markets of InstallDial and customWatch of CustomDialModel. Each getter returns
 * the same list object its setter stored.
 */
package com.bralelio.net.model.watch;

import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.InstallDial;

import java.io.Serializable;
import java.util.List;

public class AllInstalDial implements Serializable {


    /**
     * Both lists stay null until they are set, so callers must check them before iterating.
     */
    private List<InstallDial> markets;
    private List<CustomDialModel> customWatch;

    public List<CustomDialModel> getCustomWatch() {
        return customWatch;
    }

    public void setCustomWatch(List<CustomDialModel> customWatch) {
        this.customWatch = customWatch;
    }

    public List<InstallDial> getMarkets() {
        return markets;
    }

    public void setMarkets(List<InstallDial> markets) {
        this.markets = markets;
    }
}
