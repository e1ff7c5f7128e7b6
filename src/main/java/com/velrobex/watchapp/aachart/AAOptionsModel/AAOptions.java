/*
 * Gathers every part of one chart's configuration in public fields that are filled directly or
 * through the chainable axis and tooltip setters. The object is built up here and taken as a whole
 * for the chart page, so a field left null is simply unset. colors and series are untyped arrays,
 * so their element shape is the caller's concern.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * All options of one chart, as the chart page takes them in JSON. yAxisArray, when set, stands
 * for yAxis with several y axes.
 */
public class AAOptions {
    public AAChart chart;
    public AATitle title;
    public AATitle subtitle;
    public Object[] colors;
    public AAXAxis xAxis;
    public AAYAxis yAxis;
    public AAYAxis[] yAxisArray;
    public AATooltip tooltip;
    public AAPlotOptions plotOptions;
    public AALegend legend;
    public Object[] series;

    public AAOptions xAxis(AAXAxis prop) {
        xAxis = prop;
        return this;
    }

    public AAOptions yAxis(AAYAxis prop) {
        yAxis = prop;
        return this;
    }

    /**
     * Setting yAxisArray does not clear yAxis, nor the reverse, so both can end up set at once.
     */
    public AAOptions yAxisArray(AAYAxis[] prop) {
        yAxisArray = prop;
        return this;
    }

    public AAOptions tooltip(AATooltip prop) {
        tooltip = prop;
        return this;
    }
}
