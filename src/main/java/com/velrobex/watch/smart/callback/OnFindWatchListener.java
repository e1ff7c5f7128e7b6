/*
 * Listener told whether finding the watch is active, or why it failed.
 */
package com.velrobex.watch.smart.callback;

public interface OnFindWatchListener {
    void onFindFailed(int error, String e);
    void findWatch(boolean isFinding);
}
