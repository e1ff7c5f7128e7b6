/*
 * Callback receiving scan results; IWearScanner uses it for single devices and lists.
 */
package com.alvivik.wear.scanner;

public interface OnScanWearlistener<T> {
    public void onDeviceUpdated(T devices);
}
