/*
 * Holds whether one series type shows value labels; enabled stays null until set, and the setter
 * returns the same object for chaining.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Data label options of a series type; the setter returns this.
 */
public class AADataLabels {
    public Boolean enabled;

    public AADataLabels enabled(Boolean prop) {
        enabled = prop;
        return this;
    }
}
