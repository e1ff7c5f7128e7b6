/*
 * Read-only reply for one day of drinking; list holds one ListBean per drink, each read through
 * its getters.
 */
package com.bralelio.net.model.water;

import java.io.Serializable;
import java.util.List;

/**
 * The drinks of one day.
 */
public class WaterDay implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One drink: amount in ml and time in epoch seconds.
     */
    public static class ListBean implements Serializable {

        /**
         * Summing measurevalue over list gives the day's total, e.g. 250 and 300 make 550 ml.
         */
        private int measurevalue;
        private long measuredate;

        public int getMeasurevalue() {
            return measurevalue;
        }

        public long getMeasuredate() {
            return measuredate;
        }
    }
}
