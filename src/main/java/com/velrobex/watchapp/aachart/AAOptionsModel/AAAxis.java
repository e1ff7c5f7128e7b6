/*
 * Plain holder of axis options kept as public fields with no setters, so callers assign each field
 * directly on an instance. Every field has a boxed or reference type, so any of them can stay null
 * when it is not set. A few fields, such as alternateGridColor, left and minorTickInterval, are
 * typed Object and so accept a value of any type. Nested option objects for the title, labels,
 * date label formats, crosshair, plot bands and plot lines hang off the same instance.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AAAxis {
    public Object alternateGridColor;
    public Boolean allowDecimals;
    public String[] categories;
    public Object[] tickPositions;
    public Boolean endOnTick;
    public String gridLineDashStyle;
    public Number gridLineWidth;
    public String gridLineColor;
    public String gridLineInterpolation;
    public Object left;
    public Integer linkedTo;
    public Number lineWidth;
    public String lineColor;
    public Number max;
    public Number maxPadding;
    public Object minorTickInterval;
    public Number min;
    public Integer minRange;
    public Integer minTickInterval;
    public Number minPadding;
    public String minorGridLineDashStyle;
    public String minorGridLineColor;
    public Number minorGridLineWidth;
    public String minorTickPosition;
    public String minorTickColor;
    public Number minorTickLength;
    public Number minorTickWidth;
    public Number offset;
    public Boolean opposite;
    public AAPlotBandsElement[] plotBands;
    public AAPlotLinesElement[] plotLines;
    public Boolean reversed;
    public Boolean startOnTick;
    public Integer tickAmount;
    public String tickPosition;
    public String tickColor;
    public Integer tickInterval;
    public Number tickLength;
    public Number tickWidth;
    public String tickmarkPlacement;
    public AATitle title;
    public Boolean visible;
    public String type;
    public AALabels labels;
    public AADateTimeLabelFormats dateTimeLabelFormats;
    public AACrosshair crosshair;
}
