/*
 * Groups WeightItem entries under one yearmonth key. The list is stored by reference and stays
 * null until set.
 */
package com.bralelio.net.model.weigth;

import java.io.Serializable;
import java.util.List;

public class WeightMonth implements Serializable {
    private long yearmonth;
    private List<WeightItem> list;

    public long getYearmonth() {
        return yearmonth;
    }

    public void setYearmonth(long yearmonth) {
        this.yearmonth = yearmonth;
    }

    public List<WeightItem> getList() {
        return list;
    }

    public void setList(List<WeightItem> list) {
        this.list = list;
    }
}
