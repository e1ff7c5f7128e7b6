package com.velrobex.watch.music.net.request;

import com.bralelio.net.model.ResultBody;

/**
 * Envelope of every music catalogue reply; the catalogue answers in the same shape as the SDK's
 * backend, so this is the SDK's ResultBody under the name the music code uses.
 */
public class MusicResBody<T> extends ResultBody<T> {
}
