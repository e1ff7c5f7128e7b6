/*
 * Handle that exposes only cancellation of a write.
 */
package com.bluetooth.ble.write;

public interface WriteReqeust {

    void cancel();
}
