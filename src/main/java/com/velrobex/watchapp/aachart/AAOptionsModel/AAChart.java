/*
 * Chart-level fields, which AAChartModel.aa_toAAOptions copies from its own settings. Those left
 * null are dropped from the JSON by Gson.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Chart-wide options: the series type, the background, whether the axes are swapped, and side
 * scrolling.
 */
public class AAChart {
    public String type;
    public String backgroundColor;
    public Boolean inverted;
    public AAScrollablePlotArea scrollablePlotArea;
}
