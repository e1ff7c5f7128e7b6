/*
 * Holds the text colour, font size, weight and width used by titles, labels and tooltips. Apart
 * from fontSize, each setter stores its value as given.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * CSS style of a text; a font size in numbers is taken as pixels. Each setter returns this.
 */
public class AAStyle {
    public String color;
    public String fontSize;
    public String fontWeight;
    public Number width;

    public AAStyle color(String prop) {
        color = prop;
        return this;
    }

    public AAStyle fontSize(Number prop) {
        // The size is turned into a CSS length by appending "px", so 12 becomes "12px" and 12.5
        // becomes "12.5px".
        fontSize = prop + "px";
        return this;
    }

    public AAStyle fontWeight(String prop) {
        fontWeight = prop;
        return this;
    }

    public AAStyle width(Number prop) {
        width = prop;
        return this;
    }
}
