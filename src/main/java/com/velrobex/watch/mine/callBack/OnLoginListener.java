/*
 * Login result callback: params plus data on success, or a code and message on failure.
 */
package com.velrobex.watch.mine.callBack;

import com.bralelio.net.model.user.LoginParams;

public interface OnLoginListener<T> {

    void onLoginSuccess(LoginParams params, T data);

    void onLoginFailed(int code ,String msg);

}
