/*
 * Holds a single vcode string. UpEmailParams and UpMobileParams extend it, each adding one new
 * value.
 */
package com.bralelio.net.model.user;

import java.io.Serializable;

public class VcodeParams implements Serializable {

    /**
     * vcode : hutr
     */

    private String vcode;

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
