/*
 * It extends Throwable and not Exception, so a catch (Exception e) block does not catch it.
 */
package com.bralelio.net.exception;

/**
 * Error handed to request callbacks, with the server's or the transport's message and a code.
 */
public class NineThrowable extends Throwable {

    private final int code;

    public NineThrowable(String message) {
        // Without a given code the value is -1.
        this(message, -1);
    }

    public NineThrowable(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
