/*
 * Callback for a login that yields a token and for a logout that carries a failure flag.
 */
package com.bralelio.net.callback;

public interface OnLoginCallback {
    void onLogin(String token);

    void onLogout(boolean isFailed);
}
