/*
 * Carries request parameters: measuretype, page and rows as ints, and effdate and durtime as
 * strings. Unlike the other step models it does not implement Serializable.
 */
package com.bralelio.net.model.step;

public class DataReqParams {

    /**
     * measuretype : 0
     * page : 0
     * effdate : 0
     * durtime : 0
     * rows : 0
     */

    private int measuretype;
    private int page;
    /**
     * The sample above gives 0 for every field, but effdate and durtime are strings here. They
     * start as null rather than 0, while the int fields start at 0.
     */
    private String effdate;
    private String durtime;
    private int rows;

    public int getMeasuretype() {
        return measuretype;
    }

    public void setMeasuretype(int measuretype) {
        this.measuretype = measuretype;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getEffdate() {
        return effdate;
    }

    public void setEffdate(String effdate) {
        this.effdate = effdate;
    }

    public String getDurtime() {
        return durtime;
    }

    public void setDurtime(String durtime) {
        this.durtime = durtime;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
