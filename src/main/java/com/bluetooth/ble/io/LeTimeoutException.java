/*
 * Carries an int code beside the message, so a caller catching IOException can use getCode to tell
 * write failures apart.
 */
package com.bluetooth.ble.io;

import java.io.IOException;

/**
 * A failed or timed-out BLE write; the code is one of WriteCallback's WRTIE_* values.
 */
public class LeTimeoutException extends IOException {

    private final int code;

    public LeTimeoutException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
