/*
 * Declares a callback invoked with a description when the token is lost.
 */
package com.velrobex.watch.common.callback;

public interface OnTokenExpire {
    /**
     * token丢失
     */
    public void onTokenLose(String desc);

}
