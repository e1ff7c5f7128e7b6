package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * One line across the plot, for AAAxis.plotLines; none are set yet.
 */
public class AAPlotLinesElement {
}
