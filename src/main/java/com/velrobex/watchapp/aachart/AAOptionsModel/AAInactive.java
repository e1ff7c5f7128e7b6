/*
 * Holds whether the inactive look is used on other series during hover; the setter chains.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * How a series looks while another is hovered; the setter returns this.
 */
public class AAInactive {
    public Boolean enabled;

    public AAInactive enabled(Boolean prop) {
        enabled = prop;
        return this;
    }
}
