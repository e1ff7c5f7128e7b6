/*
 * Holds one JavaScript function string for legendItemClick, set through a chaining setter.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

import com.velrobex.watchapp.aachart.AATools.AAJSStringPurer;

public class AASeriesEvents {
    public String legendItemClick;

    public AASeriesEvents legendItemClick(String prop) {
        // Stores the result of pureAnonymousJSFunctionString, not the raw argument.
        legendItemClick = AAJSStringPurer.pureAnonymousJSFunctionString(prop);
        return this;
    }
}
