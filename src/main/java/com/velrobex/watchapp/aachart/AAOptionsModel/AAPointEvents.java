/*
 * Holds the mouse-over handler for chart points as JS source that the chart page turns back into a
 * function.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

import com.velrobex.watchapp.aachart.AATools.AAJSStringPurer;

/**
 * Point event handlers, as JS function source; the setter returns this.
 */
public class AAPointEvents {
    public String mouseOver;

    public AAPointEvents mouseOver(String prop) {
        // Wrapped by AAJSStringPurer, so the stored text is "(" plus the trimmed source plus ")",
        // or null.
        mouseOver = AAJSStringPurer.pureAnonymousJSFunctionString(prop);
        return this;
    }
}
