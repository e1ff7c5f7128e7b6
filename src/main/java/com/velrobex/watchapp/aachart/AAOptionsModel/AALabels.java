/*
 * Collects axis label options through chainable setters, and stores a formatter as wrapped JS
 * source rather than as plain text. All fields stay null until set.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

import com.velrobex.watchapp.aachart.AATools.AAJSStringPurer;

/**
 * Axis label options: a format such as "{value}h" or a JS formatter function, and the text style.
 * Each setter returns this.
 */
public class AALabels {
    public Boolean enabled;
    public String format;
    public String formatter;
    public AAStyle style;
    public Number autoRotation;

    public AALabels enabled(Boolean prop) {
        enabled = prop;
        return this;
    }

    public AALabels format(String prop) {
        format = prop;
        return this;
    }

    /**
     * The source is trimmed and wrapped in parentheses, so "function(){...}" is stored as
     * "(function(){...})" and the chart page rebuilds it as a function; null stays null.
     */
    public AALabels formatter(String prop) {
        formatter = AAJSStringPurer.pureAnonymousJSFunctionString(prop);
        return this;
    }

    public AALabels style(AAStyle prop) {
        style = prop;
        return this;
    }

    /**
     * The value is passed on unchanged; no range is checked here.
     */
    public AALabels autoRotation(Number prop) {
        autoRotation = prop;
        return this;
    }
}
