/*
 * Contract for a location engine that is started, stopped and destroyed, and that reports changes
 * to one listener.
 */
package com.velrobex.watch.map.weather;

public interface ILocationEnge {
    void start();
    void stop();
    void onDestroy();
    void setLocationListener(OnLocationListener listener);
}
