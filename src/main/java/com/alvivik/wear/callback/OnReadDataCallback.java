/*
 * Listener that receives bytes read from a device, together with that device.
 */
package com.alvivik.wear.callback;

public interface OnReadDataCallback<T> {
    public void onReadData(T device, byte[] value);
}
