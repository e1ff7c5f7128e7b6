/*
 * Read-only reply whose two fields are set only by parsing and read through their getters.
 */
package com.bralelio.net.model.user;

import java.io.Serializable;

/**
 * Reply to the registered check: whether the account exists, and its token.
 */
public class IsRegiBean implements Serializable {

    private boolean isreg;
    private String token;

    public boolean isIsreg() {
        return isreg;
    }

    public String getToken() {
        return token;
    }
}
