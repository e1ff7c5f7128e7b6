/*
 * Write-only holder: every field has a setter and none has a getter, so the values leave the
 * object only through code that reads fields directly, such as a JSON serializer. Fields that are
 * never set stay 0 or null.
 */
package com.velrobex.watch.smart.model.notice;

/**
 * A phone notification as the watch takes it (NOTICE, JSON): uid, app id, title, message, time
 * and the hash code that tells one notice from another.
 */
public class NotifyParams {
    private int uid;
    private int appid;
    private String title;
    private String msg;
    private String time;
    private int hasCode;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHasCode(int hasCode) {
        this.hasCode = hasCode;
    }
}
