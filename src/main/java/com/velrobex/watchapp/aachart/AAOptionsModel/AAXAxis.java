/*
 * Gives chainable setters that write the x-axis fields inherited from AAAxis and return the same
 * object. No value is checked or converted, so the chart page receives exactly what was passed.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * X axis options on the fields of AAAxis; each setter returns this.
 */
public class AAXAxis extends AAAxis {

    /**
     * The array is kept, not copied, so later changes to it show up in the options.
     */
    public AAXAxis categories(String[] prop) {
        categories = prop;
        return this;
    }

    public AAXAxis labels(AALabels prop) {
        labels = prop;
        return this;
    }

    public AAXAxis startOnTick(Boolean prop) {
        startOnTick = prop;
        return this;
    }

    public AAXAxis gridLineDashStyle(String prop) {
        gridLineDashStyle = prop;
        return this;
    }

    public AAXAxis gridLineWidth(Number prop) {
        gridLineWidth = prop;
        return this;
    }

    public AAXAxis gridLineColor(String prop) {
        gridLineColor = prop;
        return this;
    }

    public AAXAxis lineColor(String prop) {
        lineColor = prop;
        return this;
    }

    public AAXAxis tickColor(String prop) {
        tickColor = prop;
        return this;
    }

    /**
     * Distance between ticks in axis units; with categories, 2 marks every second category.
     */
    public AAXAxis tickInterval(Integer prop) {
        tickInterval = prop;
        return this;
    }

    /**
     * Upper end of the axis; leaving it null keeps it unset.
     */
    public AAXAxis max(Number prop) {
        max = prop;
        return this;
    }
}
