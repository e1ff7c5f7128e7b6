/*
 * Holds the options all series share: stacking mode, corner radius, value labels, markers and
 * point settings.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Options every series of the chart shares (plotOptions.series).
 */
public class AASeries {
    public String stacking;
    public Number borderRadius;
    public AADataLabels dataLabels;
    public AAMarker marker;
    public AAPoint point;
}
