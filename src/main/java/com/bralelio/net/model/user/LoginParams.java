/*
 * Request body for a login; the setters fill only the fields a caller chooses, and fields never
 * set stay null, or 0 for logintype and gender.
 */
package com.bralelio.net.model.user;

import java.io.Serializable;

/**
 * Request body for a login or register check, by phone code, password or a third-party account.
 */
public class LoginParams implements Serializable {

    /**
     * Only logintype and phone have getters, so a caller can read back which login this is and for
     * which phone; vcode, passwd, openid, nickname, avatar and gender are write-only here.
     */
    private int logintype;
    private String phone;
    private String vcode;
    private String passwd;
    private String openid;
    private String nickname;
    private String avatar;
    private int gender;

    public int getLogintype() {
        return logintype;
    }

    public void setLogintype(int logintype) {
        this.logintype = logintype;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
