/*
 * Collects tooltip look and content options through chainable setters. A formatter is stored as
 * wrapped JS source, so the chart page builds the tooltip HTML by running it.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

import com.velrobex.watchapp.aachart.AATools.AAJSStringPurer;

/**
 * Tooltip options; formatter is a JS function that returns the tooltip's HTML. Each setter
 * returns this.
 */
public class AATooltip {
    public Boolean useHTML;
    public String formatter;
    /**
     * Number of decimals shown for values in the tooltip.
     */
    public Integer valueDecimals;
    public String valueSuffix;
    public String backgroundColor;
    public String borderColor;
    public Number borderRadius;
    public Boolean shared;
    public AAStyle style;

    public AATooltip useHTML(Boolean prop) {
        useHTML = prop;
        return this;
    }

    public AATooltip formatter(String prop) {
        // Trimmed and wrapped in parentheses by AAJSStringPurer; null stays null.
        formatter = AAJSStringPurer.pureAnonymousJSFunctionString(prop);
        return this;
    }

    public AATooltip valueDecimals(Integer prop) {
        valueDecimals = prop;
        return this;
    }

    public AATooltip backgroundColor(String prop) {
        backgroundColor = prop;
        return this;
    }

    public AATooltip borderColor(String prop) {
        borderColor = prop;
        return this;
    }

    public AATooltip borderRadius(Number prop) {
        borderRadius = prop;
        return this;
    }

    /**
     * When true, one tooltip covers all series at the hovered x position.
     */
    public AATooltip shared(Boolean prop) {
        shared = prop;
        return this;
    }

    public AATooltip style(AAStyle prop) {
        style = prop;
        return this;
    }
}
