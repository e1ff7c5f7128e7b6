/*
 * Holds, through plain getters and setters, the profile a third-party sign-in hands back, tied to
 * its ShareType platform.
 */
package com.android.third.sharesdk;

import com.android.third.api.ShareType;

/**
 * The account a third-party sign-in returns: platform, open id, avatar, nickname and gender
 * (0 male, 1 female).
 */
public class ThirdParams {

    /**
     * Null until set; the ShareType gives both the login type and the ShareSDK name.
     */
    private ShareType type;
    private String openid;
    private String avatar;
    private String nickName;
    /**
     * An int left unset reads as 0, the value for male.
     */
    private int gender;

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
