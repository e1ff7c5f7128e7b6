/*
 * FrameLayout that owns a map engine. onCreate builds an AMapEnge with this view as its container
 * and passes the saved state on, and every other lifecycle call is forwarded to that engine.
 * onCreate must run before any other call, because the engine field is null until then and
 * forwarding would throw NullPointerException.
 */
package com.velrobex.watch.map.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UIMapView extends FrameLayout implements IMapView {
    private IMapEnge iMapEnge;

    public UIMapView(Context context) {
        super(context);
    }

    public UIMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, int enge) {
        // The enge argument is not read, so an AMapEnge is created every time. A second call
        // replaces the reference held here.
        iMapEnge = new AMapEnge(getContext(),this);
        iMapEnge.onCreate(savedInstanceState);
    }

    @Override
    public IMapEnge getMapEnge() {
        return iMapEnge;
    }

    @Override
    public void onResume() {
        iMapEnge.onResume();
    }

    @Override
    public void onPause() {
        iMapEnge.onPause();
    }

    @Override
    public void onDestroyView() {
        iMapEnge.onDestroyView();
    }

    @Override
    public void onDestroy() {
        iMapEnge.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        iMapEnge.onSaveInstanceState(outState);
    }
}
