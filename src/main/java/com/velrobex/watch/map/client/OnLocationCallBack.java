/*
 * Callback that receives each MapLocation delivered by a location source.
 */
package com.velrobex.watch.map.client;

import com.velrobex.watch.map.model.MapLocation;

public interface OnLocationCallBack {
    void onLocation(MapLocation location);
}
