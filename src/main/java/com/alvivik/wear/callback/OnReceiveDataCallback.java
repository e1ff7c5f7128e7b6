/*
 * Listener called once for each packet received from the device.
 */
package com.alvivik.wear.callback;

public interface OnReceiveDataCallback<T> {
    public void onReceiveData(T packet);

}
