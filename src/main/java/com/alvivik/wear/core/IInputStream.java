/*
 * Connection input stream that can also be told where to deliver the packets it produces.
 */
package com.alvivik.wear.core;

import com.bluetooth.ble.io.LeInputStream;
import com.alvivik.wear.callback.OnReceiveDataCallback;

public interface IInputStream extends LeInputStream {
    public void setOnReceiveDataCallback(OnReceiveDataCallback callback);
}
