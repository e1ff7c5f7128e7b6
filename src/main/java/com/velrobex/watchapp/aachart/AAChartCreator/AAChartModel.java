/*
 * Collects chart settings through chained setters, then aa_toAAOptions builds a fresh AAOptions
 * tree from them. The tree holds the chart, both axes, the tooltip, the series plot options with
 * marker and touch handler, the legend, titles, colours and series. Unset settings mostly stay
 * null in that tree, while titles fall back to "". The settings are read only by aa_toAAOptions,
 * so a setter called afterwards changes no options already built. Some objects are the ones
 * assigned rather than copies: colorsTheme, series and scrollablePlotArea.
 */
package com.velrobex.watchapp.aachart.AAChartCreator;

import com.velrobex.watchapp.aachart.AAOptionsModel.AAChart;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAColumnrange;
import com.velrobex.watchapp.aachart.AAOptionsModel.AADataLabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALegend;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAMarker;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAPlotOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAPoint;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAPointEvents;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAScrollablePlotArea;
import com.velrobex.watchapp.aachart.AAOptionsModel.AASeries;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATitle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;

/**
 * A chart described in a few flat settings; aa_toAAOptions turns it into the full AAOptions,
 * whose parts (axes with labels and styles, tooltip, plotOptions) are all present to be changed
 * further. Each setter returns this.
 */
public class AAChartModel {
    /**
     * The JS function that reports a touched point to AAChartView.
     */
    private static final String MOVE_OVER_EVENT = "function () { androidObject.androidMethod("
            + "JSON.stringify({index: this.index})); }";

    private String chartType;
    private String title;
    private String subtitle;
    private AAStyle subtitleStyle;
    private String backgroundColor;
    /**
     * Becomes options.colors as the same array.
     */
    private Object[] colorsTheme;
    private String[] categories;
    private AASeriesElement[] series;
    private Boolean inverted;
    private String stacking;
    private Number borderRadius;
    private Boolean dataLabelsEnabled;
    private Boolean legendEnabled;
    /**
     * Only Boolean.TRUE adds the touch handler; null and false both leave it out.
     */
    private Boolean touchEventEnabled;
    private AAScrollablePlotArea scrollablePlotArea;
    private String tooltipValueSuffix;
    /**
     * A marker is built only when this, markerSymbolStyle or markerRadius is set.
     */
    private String markerSymbol;
    private String markerSymbolStyle;
    private Number markerRadius;
    private Number xAxisGridLineWidth;
    private Integer xAxisTickInterval;
    private Boolean xAxisVisible;
    private Number yAxisGridLineWidth;
    private Number yAxisLineWidth;
    private Number yAxisMin;
    private Boolean yAxisVisible;
    /**
     * Null gives a y-axis title of "".
     */
    private String yAxisTitle;

    public AAChartModel chartType(String prop) {
        chartType = prop;
        return this;
    }

    public AAChartModel title(String prop) {
        title = prop;
        return this;
    }

    public AAChartModel subtitle(String prop) {
        subtitle = prop;
        return this;
    }

    public AAChartModel subtitleStyle(AAStyle prop) {
        subtitleStyle = prop;
        return this;
    }

    public AAChartModel backgroundColor(String prop) {
        backgroundColor = prop;
        return this;
    }

    /**
     * The array itself becomes options.colors, so changing its elements later also changes options
     * already built.
     */
    public AAChartModel colorsTheme(Object[] prop) {
        colorsTheme = prop;
        return this;
    }

    public AAChartModel categories(String[] prop) {
        categories = prop;
        return this;
    }

    /**
     * The array itself becomes options.series, shared with every AAOptions built from this model.
     */
    public AAChartModel series(AASeriesElement[] prop) {
        series = prop;
        return this;
    }

    public AAChartModel inverted(Boolean prop) {
        inverted = prop;
        return this;
    }

    public AAChartModel stacking(String prop) {
        stacking = prop;
        return this;
    }

    public AAChartModel borderRadius(Number prop) {
        borderRadius = prop;
        return this;
    }

    public AAChartModel dataLabelsEnabled(Boolean prop) {
        dataLabelsEnabled = prop;
        return this;
    }

    public AAChartModel legendEnabled(Boolean prop) {
        legendEnabled = prop;
        return this;
    }

    /**
     * true makes AAChartView report the point under a moving finger to its callBack.
     */
    public AAChartModel touchEventEnabled(Boolean prop) {
        touchEventEnabled = prop;
        return this;
    }

    /**
     * The same object is placed in AAChart.scrollablePlotArea, not a copy.
     */
    public AAChartModel scrollablePlotArea(AAScrollablePlotArea prop) {
        scrollablePlotArea = prop;
        return this;
    }

    public AAChartModel tooltipValueSuffix(String prop) {
        tooltipValueSuffix = prop;
        return this;
    }

    public AAChartModel markerSymbol(String prop) {
        markerSymbol = prop;
        return this;
    }

    /**
     * "innerBlank" fills the markers white inside the series colour, "borderBlank" rings them
     * white.
     */
    public AAChartModel markerSymbolStyle(String prop) {
        markerSymbolStyle = prop;
        return this;
    }

    public AAChartModel markerRadius(Number prop) {
        markerRadius = prop;
        return this;
    }

    public AAChartModel xAxisGridLineWidth(Number prop) {
        xAxisGridLineWidth = prop;
        return this;
    }

    public AAChartModel xAxisTickInterval(Integer prop) {
        xAxisTickInterval = prop;
        return this;
    }

    public AAChartModel xAxisVisible(Boolean prop) {
        xAxisVisible = prop;
        return this;
    }

    public AAChartModel yAxisGridLineWidth(Number prop) {
        yAxisGridLineWidth = prop;
        return this;
    }

    public AAChartModel yAxisLineWidth(Number prop) {
        yAxisLineWidth = prop;
        return this;
    }

    public AAChartModel yAxisMin(Number prop) {
        yAxisMin = prop;
        return this;
    }

    public AAChartModel yAxisVisible(Boolean prop) {
        yAxisVisible = prop;
        return this;
    }

    public AAChartModel yAxisTitle(String prop) {
        yAxisTitle = prop;
        return this;
    }

    public AAOptions aa_toAAOptions() {
        // A new AAChart is built on each call, so editing one result leaves the next untouched.
        AAChart chart = new AAChart();
        chart.type = chartType;
        chart.backgroundColor = backgroundColor;
        chart.inverted = inverted;
        chart.scrollablePlotArea = scrollablePlotArea;

        // Labels carry an empty AAStyle, so callers can set label styles on the result without
        // null checks.
        AAXAxis xAxis = new AAXAxis()
                .categories(categories)
                .gridLineWidth(xAxisGridLineWidth)
                .tickInterval(xAxisTickInterval)
                .labels(new AALabels().style(new AAStyle()));
        // Set on the field after the chain, and null when xAxisVisible was never set.
        xAxis.visible = xAxisVisible;

        AAYAxis yAxis = new AAYAxis()
                .gridLineWidth(yAxisGridLineWidth)
                .lineWidth(yAxisLineWidth)
                .min(yAxisMin)
                .visible(yAxisVisible)
                .title(new AATitle().text(yAxisTitle == null ? "" : yAxisTitle))
                .labels(new AALabels().style(new AAStyle()));

        AATooltip tooltip = new AATooltip();
        tooltip.valueSuffix = tooltipValueSuffix;

        AASeries seriesOptions = new AASeries();
        seriesOptions.stacking = stacking;
        seriesOptions.borderRadius = borderRadius;
        // The dataLabels object is always present, while enabled stays null when dataLabelsEnabled
        // was never set.
        seriesOptions.dataLabels = new AADataLabels().enabled(dataLabelsEnabled);
        // markerRadius(4) alone gives a marker with just radius 4, with no symbol or colours.
        if (markerSymbol != null || markerSymbolStyle != null || markerRadius != null) {
            AAMarker marker = new AAMarker();
            marker.symbol = markerSymbol;
            marker.radius = markerRadius;
            // Any other style string, or null, sets no marker colours.
            if ("innerBlank".equals(markerSymbolStyle)) {
                // An empty line colour draws the ring in the series colour.
                marker.fillColor = "#FFFFFF";
                marker.lineColor = "";
                marker.lineWidth = 2;
            } else if ("borderBlank".equals(markerSymbolStyle)) {
                marker.lineColor = "#FFFFFF";
                marker.lineWidth = 2;
            }
            seriesOptions.marker = marker;
        }
        // Boolean.TRUE.equals keeps a null setting from throwing on unboxing.
        if (Boolean.TRUE.equals(touchEventEnabled)) {
            // The handler sends each touched point's index to AAChartView's androidObject bridge,
            // which passes it to its callBack.
            seriesOptions.point = new AAPoint().events(new AAPointEvents().mouseOver(MOVE_OVER_EVENT));
        }
        AAPlotOptions plotOptions = new AAPlotOptions();
        plotOptions.series = seriesOptions;
        // Always an empty columnrange entry, present so callers can set grouping on the result.
        plotOptions.columnrange = new AAColumnrange();

        AALegend legend = new AALegend();
        // Null when legendEnabled was never set.
        legend.enabled = legendEnabled;

        AAOptions options = new AAOptions().xAxis(xAxis).yAxis(yAxis).tooltip(tooltip);
        options.chart = chart;
        options.title = new AATitle().text(title == null ? "" : title);
        // The subtitle text is "" when unset, and its style is the AAStyle given, or null.
        options.subtitle = new AATitle().text(subtitle == null ? "" : subtitle).style(subtitleStyle);
        options.colors = colorsTheme;
        options.plotOptions = plotOptions;
        options.legend = legend;
        options.series = series;
        return options;
    }
}
