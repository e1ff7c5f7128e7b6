/*
 * Series settings held in public fields, which the chained setters also fill. AAChartModel places
 * an array of these directly into AAOptions.series. AAChartView serializes that array with Gson,
 * which leaves out fields still null, so only the settings given reach the chart page.
 */
package com.velrobex.watchapp.aachart.AAChartCreator;

import com.velrobex.watchapp.aachart.AAOptionsModel.AAStates;

/**
 * One data series of a chart: its name, type, colour, data points and look. Each setter returns
 * this.
 */
public class AASeriesElement {
    /**
     * Public, so the fields can be set directly as well as through the setters.
     */
    public String name;
    public String type;
    public String color;
    /**
     * Gson writes each element by its runtime type, so a point can be a number, an array or an
     * object.
     */
    public Object[] data;
    public Number borderRadius;
    public Boolean colorByPoint;
    public AAStates states;
    public Number lineWidth;
    public Boolean step;
    public String dashStyle;

    public AASeriesElement name(String prop) {
        name = prop;
        return this;
    }

    public AASeriesElement type(String prop) {
        type = prop;
        return this;
    }

    public AASeriesElement color(String prop) {
        color = prop;
        return this;
    }

    public AASeriesElement data(Object[] prop) {
        data = prop;
        return this;
    }

    public AASeriesElement borderRadius(Number prop) {
        borderRadius = prop;
        return this;
    }

    public AASeriesElement colorByPoint(Boolean prop) {
        colorByPoint = prop;
        return this;
    }

    public AASeriesElement states(AAStates prop) {
        states = prop;
        return this;
    }

    public AASeriesElement lineWidth(Number prop) {
        lineWidth = prop;
        return this;
    }

    public AASeriesElement step(Boolean prop) {
        step = prop;
        return this;
    }

    public AASeriesElement dashStyle(String prop) {
        dashStyle = prop;
        return this;
    }
}
