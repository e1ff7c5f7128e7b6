/*
 * Host view contract that creates a map engine for a given engine id, forwards lifecycle calls to
 * it and exposes it through getMapEnge.
 */
package com.velrobex.watch.map.view;

import android.os.Bundle;

public interface IMapView {
    void onCreate(Bundle savedInstanceState, int enge);
    void onResume();
    void onPause();
    void onDestroyView();
    void onDestroy();
    void onSaveInstanceState(Bundle outState);
    IMapEnge getMapEnge();
}
