/*
 * Carries one AADataLabels option, set through a setter that returns this so calls chain.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AAAreaspline {
    public AADataLabels dataLabels;

    public AAAreaspline dataLabels(AADataLabels prop){
        dataLabels = prop;
        return this;
    }
}
