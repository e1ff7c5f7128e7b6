/*
 * Pairs each supported third-party platform with an app login type and a ShareSDK platform name,
 * and finds a platform from either value by a linear search over values().
 */
package com.android.third.api;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.line.Line;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Third-party platforms: the app's login type (the values of mine.api.LoginType) and the ShareSDK
 * platform name of each.
 */
public enum ShareType {
    WX_T(2, Wechat.NAME),
    QQ_T(3, QQ.NAME),
    FACEBOOK_T(6, Facebook.NAME),
    LINE_T(7, Line.NAME);

    /**
     * The login types are 2, 3, 6 and 7 as listed; any other number makes matchType return null.
     */
    private final int type;
    private final String name;

    ShareType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * The platform with this login type, or null.
     */
    public static ShareType matchType(int type) {
        for (ShareType shareType : values()) {
            if (shareType.type == type) {
                return shareType;
            }
        }
        return null;
    }

    /**
     * The platform with this ShareSDK name, or null.
     */
    public static ShareType matchName(String name) {
        for (ShareType shareType : values()) {
            // Called on the constant's own name, so a null argument matches nothing and returns
            // null rather than throwing.
            if (shareType.name.equals(name)) {
                return shareType;
            }
        }
        return null;
    }
}
