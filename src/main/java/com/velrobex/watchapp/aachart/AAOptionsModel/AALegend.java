/*
 * Holds only whether the chart legend is shown.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Legend options: shown or not.
 */
public class AALegend {
    public Boolean enabled;
}
