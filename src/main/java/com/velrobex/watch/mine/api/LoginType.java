/*
 * Integer login-method codes stored in LoginParams and passed to ShareSdk.
 */
package com.velrobex.watch.mine.api;

public final class LoginType {
    // 登录类型 0=手机登陆;1=密码登陆;2=微信登陆;3=QQ登陆;5=邮箱登陆;6=Facebook;7=Line
    public static final int MOBILE = 0;   //手机号
    public static final int PASSWORD = 1;   //密码
    public static final int WX = 2;  //微信
    public static final int QQ = 3; //qq
    public static final int EMAIL = 5;  //邮箱
    public static final int FACEBOOK = 6;//国外
    public static final int LINE = 7; //国外

    /**
     * True only for codes 0, 2 and 3; for example, QQ (3) gives true and LINE (7) gives false.
     */
    public static boolean isChina(int loginType) {
        return (loginType == MOBILE || loginType == QQ || loginType == WX);
    }

}
