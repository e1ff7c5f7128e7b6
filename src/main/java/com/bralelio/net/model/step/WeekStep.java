/*
 * Mutable holder for one week of a measure; every field has a getter and a setter, so it can be
 * filled by parsing or assembled by hand.
 */
package com.bralelio.net.model.step;

import com.bralelio.net.model.step.item.WeekItem;
import java.io.Serializable;
import java.util.List;

/**
 * One week of a measure: durtime names the week, value is its total, weekItems its days.
 */
public class WeekStep implements Serializable {

    private String durtime;
    /**
     * value is stored on its own and not summed from weekItems, so setting one never updates the
     * other.
     */
    private float value;
    private List<WeekItem> weekItems;

    public String getDurtime() {
        return durtime;
    }

    public void setDurtime(String durtime) {
        this.durtime = durtime;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public List<WeekItem> getWeekItems() {
        return weekItems;
    }

    public void setWeekItems(List<WeekItem> weekItems) {
        this.weekItems = weekItems;
    }
}
