/*
 * Contract for starting a download and getting back a cancellable handle.
 */
package com.bralelio.net.download;

/**
 * 定义下载的API
 */
public interface IDownLoad {

    DownLoadTask downLoad(DownLoadinfo downLoadinfo, OnDownLoadListener downLoadListener);
}
