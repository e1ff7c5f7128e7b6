package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * One coloured band across the plot, for AAAxis.plotBands; none are set yet.
 */
public class AAPlotBandsElement {
}
