package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Marker options on hover, for AAMarkerStates; none are set yet.
 */
public class AAMarkerHover {
}
