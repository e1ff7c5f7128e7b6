/*
 * Pairs a durtime string with an int value, with a plain getter and setter for each.
 */
package com.bralelio.net.model.step.item;

import java.io.Serializable;

public class MonthDay implements Serializable {
    private String durtime;
    private int value;

    public String getDurtime() {
        return durtime;
    }

    public void setDurtime(String durtime) {
        this.durtime = durtime;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
