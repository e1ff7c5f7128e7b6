/*
 * Write-only request body; the password has a setter but no getter, so it is never read through
 * this class.
 */
package com.bralelio.net.model.user;

import java.io.Serializable;

/**
 * Request body for setting a new password.
 */
public class EditPwdParams implements Serializable {

    private String passwd;

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
