/*
 * Backs the session with a private SharedPreferences file named by SESSION_NAME and with a header
 * map guarded by its own lock. Every getHeads call rewrites the app-source, token and region
 * headers from preferences, so a token or region saved with putString appears on the next call.
 * All writes go through one shared Editor and are applied at once, and clear and onTokenLose wipe
 * the whole file.
 */
package com.bralelio.net.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LoginSession implements ISession {

    private WeakReference<Context> weakReference;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Locked on itself in every access. getHeads hands back this same map, so headers added by
     * putHeader stay in it across calls.
     */
    private Map<String, String> headers = new HashMap<>();

    public LoginSession(Context context) {
       this.weakReference = new WeakReference<>(context);
       this.preferences = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
       this.editor = preferences.edit();
    }

    @Override
    public Map<String, String> getHeads() {
        synchronized (headers) {


            headers.put(APP_SOURCE_HEADER,"3");

            // getToken defaults to an empty string, so with no stored token the X-Token header is
            // still set, to an empty value.
            final String token = getToken();
            if(token != null) {
                headers.put(X_TOKEN_HEADER, token);
            }

            final String region = preferences.getString(REGION_KEY, "");
            if(region != null) {
                headers.put(REGION_HEADER, region);
            }

            return headers;
        }
    }

    @Override
    public String getHeads(String key) {
        synchronized (headers) {
            return headers.get(key);
        }
    }

    @Override
    public void putHeader(String key, String value) {
        synchronized (headers) {
            headers.put(key, value);
        }
    }

    @Override
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    @Override
    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }

    @Override
    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    @Override
    public void putString(String key, String value) {
        // apply updates the in-memory preferences immediately and writes to disk in the
        // background, so a following getStringValue already sees the new value.
        editor.putString(key, value).apply();
    }

    @Override
    public void putIntValue(String key, int value) {
        editor.putInt(key, value).apply();
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    @Override
    public String getToken() {
        String token = preferences.getString(TOKEN_KEY, "");
        return token;
    }

    @Override
    public void onTokenLose() {
        clear();
    }

    @Override
    public void clear() {
        // Removes every key in the session file, including language, region and user info, not
        // only the token.
        editor.clear().apply();
    }

    @Override
    public void clear(String key) {
        editor.remove(key).apply();
    }

}
