/*
 * Holds the colour a point takes while selected, set through a chainable setter.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * How a point looks while selected; the setter returns this.
 */
public class AASelect {
    public String color;

    public AASelect color(String prop) {
        color = prop;
        return this;
    }
}
