/*
 * Turns local login and logout broadcasts into calls on an OnLoginCallback. register builds a
 * receiver for both actions, registers it with LocalBroadcastManager and returns it. The caller
 * keeps that receiver and passes it to unregister when done. The token extra travels with the
 * login action, and the isActive extra with the logout action.
 */
package com.velrobex.watch.common.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralelio.net.callback.OnLoginCallback;

public class LoginBroadcast extends BroadcastReceiver {

    public static final String ACTION_LOGIN = "intent.action.LOGIN";
    public static final String ACTION_LOGOUT = "intent.action.LOGINOUT";

    public static final String TOKEN = "token";
    public static final String ACTIVE = "isActive";

    private OnLoginCallback callback;
    private Handler handler = new Handler(Looper.getMainLooper());
    public LoginBroadcast(OnLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(ACTION_LOGIN.equals(action)){
            // A login broadcast without the token extra delivers null to onLogin.
            String token = intent.getStringExtra(TOKEN);
            if(callback !=null) callback.onLogin(token);
        }
        if(ACTION_LOGOUT.equals(action)){
            // A logout broadcast without the extra counts as not active, which BasicActivity
            // treats as needing the token login dialog.
            boolean isActive = intent.getBooleanExtra(ACTIVE, false);
            if(callback !=null) callback.onLogout(isActive);
        }
    }

    public static BroadcastReceiver register(Context context, OnLoginCallback callback){
        // Each call creates a separate receiver, so calling register twice delivers every event
        // twice until both receivers are unregistered.
        BroadcastReceiver receiver = new LoginBroadcast(callback);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGIN);
        intentFilter.addAction(ACTION_LOGOUT);
        broadcastManager.registerReceiver(receiver, intentFilter);
        return receiver;
    }

    public static void unregister(Context context, BroadcastReceiver receiver){
        // Null is ignored, so callers can pass a receiver that was never registered.
        if(receiver == null) return;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.unregisterReceiver(receiver);
    }
}
