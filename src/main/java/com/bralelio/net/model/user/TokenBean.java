/*
 * Read-only login reply; both fields are set only by parsing and read through their getters.
 */
package com.bralelio.net.model.user;

import java.io.Serializable;

/**
 * Reply to a login: the session token and whether the account was just created.
 */
public class TokenBean implements Serializable {

    private String token;
    private boolean newUser;

    public String getToken() {
        return token;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
