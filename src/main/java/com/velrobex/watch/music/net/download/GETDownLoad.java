/*
 * Creates a GET download job, submits it to the given pool and returns a wrapped handle for it.
 */
package com.velrobex.watch.music.net.download;

import com.bralelio.net.download.DownLoadinfo;

import java.util.concurrent.ThreadPoolExecutor;

public class GETDownLoad implements IDownLoad {

    private ThreadPoolExecutor mPoolExecutor;

    public GETDownLoad(ThreadPoolExecutor executor) {
        mPoolExecutor = executor;
    }

    @Override
    public DownLoadTask downLoad(DownLoadinfo downInfo, OnDownLoadListener downLoadListener) {
        DownLoadGETJob getJob = new DownLoadGETJob(downInfo, downLoadListener);
        // With the default policy the pool throws RejectedExecutionException when its queue and
        // all threads are full, and then no handle is returned.
        mPoolExecutor.execute(getJob);
        return DownLoadTaskIml.waperTask(getJob);
    }
}
