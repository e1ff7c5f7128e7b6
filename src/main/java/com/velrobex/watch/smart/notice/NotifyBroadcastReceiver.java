/*
 * Receives broadcasts that carry a serialized NotifyEnty under the key "sbn" and passes it to a
 * listener. The action string decides whether the entry counts as a posted notification or a
 * removed one.
 */
package com.velrobex.watch.smart.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyBroadcastReceiver extends BroadcastReceiver {
    public static final String SBN_KEY = "sbn";
    public static final String ACTION_POST_SBN = "com.sbn.post";
    public static final String ACTION_REMOVE_SBN = "com.sbn.remove";

    public interface OnNotifyListener {
        void onReceiveMessage(NotifyEnty enty);

        void onRemovedMessage(NotifyEnty enty);
    }

    private OnNotifyListener listener;

    /**
     * The listener may be null; broadcasts are then received but ignored.
     */
    public NotifyBroadcastReceiver(OnNotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The extra is read before the action is checked. If it is absent, the listener receives
        // null.
        NotifyEnty enty = (NotifyEnty) intent.getSerializableExtra(SBN_KEY);
        if (ACTION_POST_SBN.equals(action)) {
            if (null != listener) {
                listener.onReceiveMessage(enty);
            }

        }
        // The two action strings differ, so at most one of the two branches runs per broadcast.
        if (ACTION_REMOVE_SBN.equals(action)) {
            if (null != listener) {
                listener.onRemovedMessage(enty);
            }
        }

    }
}
