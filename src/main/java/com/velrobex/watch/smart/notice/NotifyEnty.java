/*
 * Serializable so the whole object can travel as one Intent extra; every field must stay a
 * primitive or a Serializable type for that to keep working. pkName and time can be set but not
 * read back through this class.
 */
package com.velrobex.watch.smart.notice;

import java.io.Serializable;

/**
 * A posted or removed phone notification as NoticeService hands it to WearServer in the
 * "sbn" extra of its broadcast.
 */
public class NotifyEnty implements Serializable {
    private int uid;
    private int appid;
    private String pkName;
    private String title;
    private String text;
    /**
     * time is a long and timeStr is a separate String; setting one does not update the other, so
     * callers must keep the two consistent.
     */
    private long time;
    private String timeStr;
    private int hasCode;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getHasCode() {
        return hasCode;
    }

    public void setHasCode(int hasCode) {
        this.hasCode = hasCode;
    }
}
