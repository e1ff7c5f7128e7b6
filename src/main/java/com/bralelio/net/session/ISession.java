/*
 * Contract for a login session that keeps two stores: an in-memory map of HTTP request headers,
 * and a key-value store for persisted values such as the token, language, region and user info.
 * The *_HEADER constants name header fields, and the *_KEY constants name stored entries.
 */
package com.bralelio.net.session;

import java.util.Map;

public interface ISession {
    String SESSION_NAME = "session";
    String LANG_HEADER = "lang";
    String BLE_MAC_HEADER = "BlueAddr";
    String APP_SOURCE_HEADER = "AppSource";
    String REGION_HEADER = "region";
    String DEVICE_TYPE_HEADER = "DeviceType";
    String X_TOKEN_HEADER = "X-Token";
    String TOKEN_KEY = "token_key";
    String LANGUAGE_KEY = "language_key";
    String REGION_KEY = "region_key";
    String USERINFO = "userinfo_key";
    String UID_KEY = "uid_key";

    /**
     * 获取当前session的头部
     */

    Map<String, String> getHeads();
    String getHeads(String key);

    /**
     * 添加某个值到头部
     */

    void putHeader(String key, String value);

    /**
     * 从SharedPreferences中获得某个值
     * @param key key
     */


    String getStringValue(String key);

    int getIntValue(String key);

    boolean getBooleanValue(String key);

    /**
     * 向SharedPreferences中添加某个值
     * @param key key
     * @param value value
     */

    void putString(String key, String value);

    void putIntValue(String key, int value);

    void putBooleanValue(String key, boolean value);


    String getToken();

    /**
     * Called when the token is no longer valid; the implementation decides which stored state to
     * drop.
     */
    void onTokenLose();

    void clear();

    void clear(String key);
}
