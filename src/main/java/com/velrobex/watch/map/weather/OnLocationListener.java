/*
 * Callback that receives each Location change from a location engine.
 */
package com.velrobex.watch.map.weather;

public interface OnLocationListener {
    void onLocationChanged(Location location);
}
