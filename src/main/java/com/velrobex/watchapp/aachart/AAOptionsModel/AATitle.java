/*
 * Pairs a text with its style, for chart titles, subtitles and axis titles.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Text with its style, for the chart title and subtitle and for axis titles; each setter returns this.
 */
public class AATitle {
    public String text;
    public AAStyle style;

    public AATitle text(String prop) {
        text = prop;
        return this;
    }

    public AATitle style(AAStyle prop) {
        style = prop;
        return this;
    }
}
