/*
 * Reports connectivity changes to one listener on the main thread. The static register keeps a
 * single receiver: it unregisters any earlier one from the given context, then registers a new one
 * for the connectivity broadcast. Each broadcast reads the active network and posts its state.
 */
package com.bralelio.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * 功能:网络状态监听
 */
public class NetworkReceiver  extends BroadcastReceiver {
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnNetworkListener onNetworkListener;
    /**
     * Shared across calls so register can remove the previous receiver before adding another.
     */
    private static NetworkReceiver netWorkReceiver;

    public interface OnNetworkListener {
        void onNetworkChange(boolean isCon, int type);
    }

    public NetworkReceiver(OnNetworkListener onNetworkListener) {
        this.onNetworkListener = onNetworkListener;
    }

    public static void register(Context ctx, OnNetworkListener onNetworkListener) {
        unregister(ctx);
        netWorkReceiver = new NetworkReceiver(onNetworkListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ctx.registerReceiver(netWorkReceiver, filter);
    }

    public static void unregister(Context ctx) {
        if (netWorkReceiver != null) {
            ctx.unregisterReceiver(netWorkReceiver);
            netWorkReceiver = null;
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // With no active network the change is reported as not connected with type -1; otherwise
        // the type is the platform's network type constant.
        boolean isCon = activeNetworkInfo == null ? false : activeNetworkInfo.isAvailable();
        int type = activeNetworkInfo == null ? -1 : activeNetworkInfo.getType();
        // Posted to the main looper so the listener runs on the UI thread whatever thread
        // delivered the broadcast.
        handler.post(() -> {
            if (onNetworkListener != null)
                onNetworkListener.onNetworkChange(isCon, type);
        });
    }
}
