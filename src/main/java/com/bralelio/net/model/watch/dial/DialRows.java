/*
 * Dial market row that adds a top flag and a top time to everything it inherits from TListChild.
 */
package com.bralelio.net.model.watch.dial;

/**
 * 表盘市场对象信息
 */
public class DialRows extends TListChild {

    private int istop;
    /**
     * Typed Object, so whatever the deserializer produces is stored as is and callers must check
     * its type.
     */
    private Object toptime;

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public Object getToptime() {
        return toptime;
    }

    public void setToptime(Object toptime) {
        this.toptime = toptime;
    }
}
