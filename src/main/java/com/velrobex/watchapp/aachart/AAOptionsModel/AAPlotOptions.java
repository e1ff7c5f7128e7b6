/*
 * Groups two option sets: the one shared by all series and the one for columnrange series.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Series options: those all series share, and those of columnrange series.
 */
public class AAPlotOptions {
    public AASeries series;
    public AAColumnrange columnrange;
}
