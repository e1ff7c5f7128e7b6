/*
 * Mutable request parameters that start at page 1 with a page size of 20; no setter checks its
 * value.
 */
package com.bralelio.net.health;

/**
 * Paging and filters of a training record request; 0 start or end and -1 subclass or type mean no filter.
 */
public class TaRecordParams {

    /**
     * setPage accepts any value, including 0 or a negative one.
     */
    private int page = 1;
    /**
     * There is no setter, so every request asks for 20 rows per page.
     */
    private int pagesize = 20;
    private long start;
    private long end;
    private int subclass;
    private int traintyp;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getSubclass() {
        return subclass;
    }

    public void setSubclass(int subclass) {
        this.subclass = subclass;
    }

    public int getTraintyp() {
        return traintyp;
    }

    public void setTraintyp(int traintyp) {
        this.traintyp = traintyp;
    }
}
