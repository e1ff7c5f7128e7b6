/*
 * Read-only hourly value; hour stays text, so it must be parsed before being used as a number.
 */
package com.bralelio.net.model.step.item;

import java.io.Serializable;

/**
 * Value of one hour of a day; hour is "0".."23".
 */
public class HourItem implements Serializable {

    private String hour;
    private float value;

    public String getHour() {
        return hour;
    }

    public float getValue() {
        return value;
    }
}
