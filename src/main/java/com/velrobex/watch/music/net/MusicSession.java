/*
 * Holds the header name-value map that the interceptor adds to each request.
 */
package com.velrobex.watch.music.net;

import java.util.HashMap;
import java.util.Map;

public class MusicSession {
    private Map<String, String> headers = new HashMap<String, String>();

    public MusicSession() {
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public Map<String, String> getHeads() {
        return headers;
    }

    public void putHeader(String key, String value) {
        synchronized (headers) {
            headers.put(key, value);
        }
    }

}
