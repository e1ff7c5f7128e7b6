/*
 * Carries the HTTP status that caused it as a code, besides the message.
 */
package com.bralelio.net.exception;

import java.io.IOException;

/**
 * Thrown from AuthInterceptor when the server no longer knows the token; an IOException so that
 * OkHttp hands it on to the request's onError.
 */
public class TokenException extends IOException {

    /**
     * AuthInterceptor passes 401 here.
     */
    private final int code;

    public TokenException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
