/*
 * Adds no state or behaviour; both constructors pass their message, and their code when given,
 * straight to NineThrowable.
 */
package com.velrobex.watch.music.net.exception;

import com.bralelio.net.exception.NineThrowable;

/**
 * Error handed to music request callbacks: the SDK's NineThrowable under the music code's name.
 */
public class MusicThrowable extends NineThrowable {

    public MusicThrowable(String message) {
        super(message);
    }

    public MusicThrowable(String message, int code) {
        super(message, code);
    }
}
