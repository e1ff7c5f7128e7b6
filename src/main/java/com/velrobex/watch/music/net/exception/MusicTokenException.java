/*
 * Adds no state or behaviour; the constructor passes the code and message straight to
 * TokenException.
 */
package com.velrobex.watch.music.net.exception;

import com.bralelio.net.exception.TokenException;

/**
 * A token failure on a music request, with its code: the SDK's TokenException under the music
 * code's name.
 */
public class MusicTokenException extends TokenException {

    public MusicTokenException(int code, String message) {
        super(code, message);
    }
}
