/*
 * Wraps a single AADataLabels field whose setter assigns it and returns this.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AAArearange {
    public AADataLabels dataLabels;

    public AAArearange dataLabels(AADataLabels prop){
        dataLabels = prop;
        return this;
    }
}
