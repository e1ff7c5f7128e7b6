/*
 * Holds the two settings for a sideways-scrolling plot area, each set through a chainable setter.
 * Neither value is checked or clamped here.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Makes the plot area scroll sideways when the chart is narrower than minWidth pixels; scrollPositionX (0 to 1) is where it starts.
 */
public class AAScrollablePlotArea {
    public Number minWidth;
    public Number scrollPositionX;

    public AAScrollablePlotArea minWidth(Number prop) {
        minWidth = prop;
        return this;
    }

    /**
     * For example, 1 would start the view at its right end and 0 at its left end.
     */
    public AAScrollablePlotArea scrollPositionX(Number prop) {
        scrollPositionX = prop;
        return this;
    }
}
