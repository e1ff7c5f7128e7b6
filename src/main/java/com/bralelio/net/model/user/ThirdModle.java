/*
 * Holds one third-party login entry: an int logintype, a boolean iseable and a string openid, each
 * with a plain getter and setter.
 */
package com.bralelio.net.model.user;

import java.io.Serializable;

public class ThirdModle implements Serializable {

    /**
     * logintype : 1
     * iseable : true
     * openid : 1
     */

    private int logintype;
    private boolean iseable;
    private String openid;

    public int getLogintype() {
        return logintype;
    }

    public void setLogintype(int logintype) {
        this.logintype = logintype;
    }

    /**
     * Uses the is prefix for a boolean, so bean-style tools see the property as iseable.
     */
    public boolean isIseable() {
        return iseable;
    }

    public void setIseable(boolean iseable) {
        this.iseable = iseable;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
