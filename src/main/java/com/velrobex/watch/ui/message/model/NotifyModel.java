/*
 * Has getters only: the values come from parsing the notice's JSON, and the class offers no way to
 * change them.
 */
package com.velrobex.watch.ui.message.model;

/**
 * A feedback reply notice (notifytype 2): the notify text of the row, as JSON.
 */
public class NotifyModel {
    //问题类型，从1开始
    private int backtype;
    /**
     * The user's feedback text and the reply to it.
     */
    private String feedback;
    private String reply;
    //1 已处理
    private int status;

    public int getBacktype() {
        return backtype;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getReply() {
        return reply;
    }

    public int getStatus() {
        return status;
    }
}
