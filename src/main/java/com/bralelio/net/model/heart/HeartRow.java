/*
 * Heart-rate table row that is itself a HeartHourItem and also holds a list of hour items, plus
 * wk, rest and avg ints; wk starts at -1.
 */
package com.bralelio.net.model.heart;

import java.util.List;

public class HeartRow extends HeartHourItem {

    //-1 标题 0 内容
    private int wk = -1;

    /**
     * rest and avg are primitives, so a row that never had them set reads 0, not null.
     */
    private int rest;
    private int avg;

    private List<HeartHourItem> hourItems;

    public int getWk() {
        return wk;
    }

    public void setWk(int wk) {
        this.wk = wk;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public List<HeartHourItem> getHourItems() {
        return hourItems;
    }

    public void setHourItems(List<HeartHourItem> hourItems) {
        this.hourItems = hourItems;
    }
}
