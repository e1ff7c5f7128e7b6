/*
 * Starts GET downloads on a supplied thread pool and returns at once with a handle whose state
 * reflects the job only after the pool has run it.
 */
package com.bralelio.net.download;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * GET DownLoad
 */
public class GETDownLoad implements IDownLoad {
    private ThreadPoolExecutor mPoolExecutor;

    public GETDownLoad(ThreadPoolExecutor poolExecutor) {
        this.mPoolExecutor = poolExecutor;
    }


    @Override
    public DownLoadTask downLoad(DownLoadinfo downLoadinfo, OnDownLoadListener downLoadListener) {
        DownLoadGETJob downLoadGETJob = new DownLoadGETJob(downLoadinfo, downLoadListener);
        mPoolExecutor.execute(downLoadGETJob);
        return DownLoadTaskIml.waperTask(downLoadGETJob);
    }
}
