/*
 * Holds the marker look: shape name, radius, fill and outline colour and outline width.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * The point markers of line series: their shape, radius and colours.
 */
public class AAMarker {
    public Number radius;
    public String symbol;
    public String fillColor;
    public String lineColor;
    public Number lineWidth;
}
