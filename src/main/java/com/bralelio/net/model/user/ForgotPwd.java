/*
 * Write-only request body: all four fields have setters and no getters, so they are filled before
 * the request and never read back through this class.
 */
package com.bralelio.net.model.user;

import java.io.Serializable;

/**
 * Request body for resetting a forgotten password with a verification code.
 */
public class ForgotPwd implements Serializable {

    private String account;
    private String passwd;
    private int regtype;
    private String vcode;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setRegtype(int regtype) {
        this.regtype = regtype;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
