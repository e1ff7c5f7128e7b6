/*
 * Adds newphone to the inherited vcode, so both travel in one object. Serializable comes from
 * VcodeParams.
 */
package com.bralelio.net.model.user;

public class UpMobileParams extends VcodeParams {


    /**
     * newphone : fgrtg
     */

    private String newphone;

    public String getNewphone() {
        return newphone;
    }

    public void setNewphone(String newphone) {
        this.newphone = newphone;
    }
}
