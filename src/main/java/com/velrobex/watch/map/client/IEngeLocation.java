/*
 * Contract for a location source that is started, stopped and released, and that reports fixes
 * through a registered callback.
 */
package com.velrobex.watch.map.client;

public interface IEngeLocation {
    void release();
    void onStartLocation();
    void onStopLocation();
    void setOnLocationCallBack(OnLocationCallBack callBack);
}
