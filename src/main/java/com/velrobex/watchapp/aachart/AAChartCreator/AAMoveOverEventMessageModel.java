/*
 * The Gson target for the JSON sent by the chart page's mouseOver handler.
 */
package com.velrobex.watchapp.aachart.AAChartCreator;

/**
 * What the chart page reports when a finger moves over a point: the point's index in its series.
 */
public class AAMoveOverEventMessageModel {
    public Integer index;
}
