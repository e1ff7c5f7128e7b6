/*
 * Holds chart segment data: a count, total-duration strings, date labels, and rows of segment
 * values. The defaults are one-element arrays, so the getters return non-null values until a
 * setter is given null.
 */
package com.velrobex.watch.ui.sleep.model;

public class SleepSegModel {
    private int size;
    private String[] totals = {""};//总计持续时间
    private String[] dateTimes = {""};//绘制日期
    /**
     * Defaults to a single row holding two zeros.
     */
    private Object[][] segdatas = new Object[][]{new Object[]{0, 0}};

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String[] getTotals() {
        return totals;
    }

    public void setTotals(String[] totals) {
        this.totals = totals;
    }

    public String[] getDateTimes() {
        return dateTimes;
    }

    public void setDateTimes(String[] dateTimes) {
        this.dateTimes = dateTimes;
    }

    public Object[][] getSegdatas() {
        return segdatas;
    }

    public void setSegdatas(Object[][] segdatas) {
        this.segdatas = segdatas;
    }
}
