/*
 * Holds a year, a hasMore flag and a list of MonthItem entries. setYearToList copies the year onto
 * every item, so it should run after both setYear and setList.
 */
package com.bralelio.net.model.step;

import com.bralelio.net.model.step.item.MonthItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MonthStep implements Serializable {
    private int year;
    private boolean hasMore;
    private List<MonthItem> list;


    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<MonthItem> getList() {
        return list;
    }

    public void setList(List<MonthItem> list) {
        this.list = list;
    }

    /**
     * Returns at once when the list is null or empty. Otherwise it sets the current year on each
     * item and refills the list with the same items in the same order, so year 2021 with three
     * items leaves three items with year 2021. clear needs a list that allows changes, and a later
     * setYear does not reach the items.
     */
    public void setYearToList() {
        if (list == null || list.size() == 0) {
            return;
        }
        List<MonthItem> temps = new ArrayList<>();
        for (MonthItem item :
                list) {
            item.setYear(getYear());
            temps.add(item);
        }
        list.clear();
        list.addAll(temps);
    }
}
