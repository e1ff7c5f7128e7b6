/*
 * Holds one AADataLabels value; its setter stores it and returns this for chaining.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AAArea {
    public AADataLabels dataLabels;

    public AAArea dataLabels(AADataLabels prop){
        dataLabels = prop;
        return this;
    }
}
