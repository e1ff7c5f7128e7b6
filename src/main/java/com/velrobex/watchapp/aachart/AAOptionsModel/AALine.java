/*
 * Holds an AADataLabels value; dataLabels assigns it and returns this for call chaining.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AALine {
    public AADataLabels dataLabels;

    public AALine dataLabels(AADataLabels prop) {
        dataLabels = prop;
        return this;
    }
}
