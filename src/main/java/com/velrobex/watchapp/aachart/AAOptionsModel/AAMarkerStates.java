/*
 * Holds one AAMarkerHover under hover; the setter assigns it and returns this.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AAMarkerStates {
    public AAMarkerHover hover;

    public AAMarkerStates hover(AAMarkerHover prop) {
        hover = prop;
        return this;
    }
}
