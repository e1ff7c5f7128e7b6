/*
 * Wraps a notice row as a multi-type list entry, adding a system message model and an app-version
 * record to the inherited row fields, and reports the type given at construction through
 * getItemType.
 */
package com.velrobex.watch.ui.message.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.model.user.message.NoticRows;

public class NoticItemModel extends NoticRows implements MultiItemEntity {
    public static final int SYS_ITEM = 1;
    public static final int OTHER_ITEM = 2;
    private int type;
    //系统信息
    private NotifyModel msgModel;
    //更新消息
    private APPVersion appVersion;

    public NoticItemModel(int type) {
        this.type = type;
    }

    /**
     * The no-argument constructor leaves type at 0, which matches neither SYS_ITEM nor OTHER_ITEM.
     */
    public NoticItemModel() {
    }

    @Override
    public int getItemType() {
        return type;
    }

    public NotifyModel getMsgModel() {
        return msgModel;
    }

    public void setMsgModel(NotifyModel msgModel) {
        this.msgModel = msgModel;
    }

    public APPVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(APPVersion appVersion) {
        this.appVersion = appVersion;
    }
}
