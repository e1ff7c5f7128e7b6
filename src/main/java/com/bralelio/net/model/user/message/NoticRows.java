/*
 * Holds one notification row: the text in notify, its date, id and user id as strings, and an int
 * notifytype. Each field has a plain getter and setter.
 */
package com.bralelio.net.model.user.message;

import java.io.Serializable;

public class NoticRows implements Serializable {
    private String notify;
    private String notifydate;
    /**
     * The id is kept as a string, so callers compare ids with equals rather than ==.
     */
    private String notifyid;
    /**
     * The only numeric field; it reads 0 until it is set, while every string field starts as null.
     */
    private int notifytype;
    private String userid;

    public String getNotifyid() {
        return notifyid;
    }

    public void setNotifyid(String notifyid) {
        this.notifyid = notifyid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getNotifytype() {
        return notifytype;
    }

    public void setNotifytype(int notifytype) {
        this.notifytype = notifytype;
    }

    public String getNotifydate() {
        return notifydate;
    }

    public void setNotifydate(String notifydate) {
        this.notifydate = notifydate;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }
}
