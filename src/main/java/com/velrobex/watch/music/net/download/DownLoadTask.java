/*
 * Handle for querying and cancelling a running download.
 */
package com.velrobex.watch.music.net.download;

public interface DownLoadTask {

    boolean isCanceled();

    boolean isExecuted();

    void cancel();


}
