/*
 * Holds one AAPointEvents value, set by a setter that returns this for chaining.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AAPoint {
    public AAPointEvents events;

    public AAPoint events(AAPointEvents prop) {
        events = prop;
        return this;
    }
}
