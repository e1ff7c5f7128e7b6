/*
 * Starts a download for the given info and listener and returns its handle.
 */
package com.velrobex.watch.music.net.download;

import com.bralelio.net.download.DownLoadinfo;

public interface IDownLoad {

    DownLoadTask downLoad(DownLoadinfo downLoadinfo, OnDownLoadListener listener);

}
