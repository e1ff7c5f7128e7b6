/*
 * Gives chainable setters that write the y-axis fields inherited from AAAxis and return the same
 * object. Several of these can go into AAOptions.yAxisArray for charts with more than one y axis.
 * Values pass through unchanged.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Y axis options on the fields of AAAxis; each setter returns this.
 */
public class AAYAxis extends AAAxis {

    public AAYAxis labels(AALabels prop) {
        labels = prop;
        return this;
    }

    public AAYAxis title(AATitle prop) {
        title = prop;
        return this;
    }

    public AAYAxis visible(Boolean prop) {
        visible = prop;
        return this;
    }

    /**
     * True puts the axis on the other side of the plot, as used for a second y axis.
     */
    public AAYAxis opposite(Boolean prop) {
        opposite = prop;
        return this;
    }

    public AAYAxis startOnTick(Boolean prop) {
        startOnTick = prop;
        return this;
    }

    /**
     * Lower end of the axis, stored unchanged; 0 pins the scale to start at zero.
     */
    public AAYAxis min(Number prop) {
        min = prop;
        return this;
    }

    public AAYAxis lineWidth(Number prop) {
        lineWidth = prop;
        return this;
    }

    public AAYAxis lineColor(String prop) {
        lineColor = prop;
        return this;
    }

    public AAYAxis gridLineDashStyle(String prop) {
        gridLineDashStyle = prop;
        return this;
    }

    public AAYAxis gridLineWidth(Number prop) {
        gridLineWidth = prop;
        return this;
    }

    public AAYAxis gridLineColor(String prop) {
        gridLineColor = prop;
        return this;
    }

    public AAYAxis tickColor(String prop) {
        tickColor = prop;
        return this;
    }

    public AAYAxis tickInterval(Integer prop) {
        tickInterval = prop;
        return this;
    }
}
