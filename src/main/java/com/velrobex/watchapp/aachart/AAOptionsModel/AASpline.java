/*
 * Carries one AADataLabels field with a setter that returns this so calls chain.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AASpline {
    public AADataLabels dataLabels;

    public AASpline dataLabels(AADataLabels prop) {
        dataLabels = prop;
        return this;
    }
}
