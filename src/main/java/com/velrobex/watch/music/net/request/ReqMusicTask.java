/*
 * Handle for querying and cancelling a music request in flight.
 */
package com.velrobex.watch.music.net.request;

public interface ReqMusicTask {

    boolean isExecuted();

    void cancel();

    boolean isCanceled();
}
