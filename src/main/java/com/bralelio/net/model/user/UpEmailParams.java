/*
 * Adds newemail to the vcode inherited from VcodeParams, so one object carries both values. It is
 * Serializable through that parent.
 */
package com.bralelio.net.model.user;

public class UpEmailParams extends VcodeParams {

    private String newemail;

    public String getNewemail() {
        return newemail;
    }

    public void setNewemail(String newemail) {
        this.newemail = newemail;
    }
}
