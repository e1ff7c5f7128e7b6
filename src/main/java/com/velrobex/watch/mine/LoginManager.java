/*
 * Holds one ILoginManager, created when the class loads; login() always returns that same
 * instance.
 */
package com.velrobex.watch.mine;

/**
 * The one login manager of the app; the login pages reach LoginIml through it.
 */
public final class LoginManager {

    private static final ILoginManager LOGIN = new LoginIml();

    private LoginManager() {
    }

    public static ILoginManager login() {
        return LOGIN;
    }
}
