/*
 * Holds the colour a series or point takes while hovered, set through a chainable setter.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * How a series or point looks while hovered; the setter returns this.
 */
public class AAHover {
    public String color;

    public AAHover color(String prop) {
        color = prop;
        return this;
    }
}
