/*
 * Columnrange plot options with chained setters. AAChartModel always attaches an empty one, so
 * callers can set grouping and groupPadding on the built options.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Options of columnrange series; grouping false draws the series of one category over each other.
 * Each setter returns this.
 */
public class AAColumnrange {
    public Boolean grouping;
    public Number groupPadding;

    public AAColumnrange grouping(Boolean prop) {
        grouping = prop;
        return this;
    }

    public AAColumnrange groupPadding(Number prop) {
        groupPadding = prop;
        return this;
    }
}
