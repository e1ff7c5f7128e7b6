/*
 * Provides the entry points for starting downloads, and all of them share one static thread pool,
 * so concurrent downloads from every caller compete for the same threads and queue.
 */
package com.bralelio.net.download;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载的基础API
 */
public class DownLoadClient {

    //CPU线程大小
    private static final int CPU_SIZE = Runtime.getRuntime().availableProcessors() * 2;

    //核心线程数,最大核心线程数为5
    private static final int MAX_CORE_POOL_SIZE = CPU_SIZE < 5 ? CPU_SIZE : 5;

    /**
     * With 4 processors CPU_SIZE is 8, the core size is capped at 5 and the maximum is 16; threads
     * above the core count start only once the 5000-slot queue is full, and submissions beyond
     * that are rejected by the executor's default policy.
     */
    private static final int MAX_IMUM_POOL_SIZE = CPU_SIZE * 2;
    //线程池的空闲时间
    private static final int KEEP_ALIVE_TIME = 3000;

    //任务队列的的大小
    private static final int MAX_QUEUE_SIZE = 5000;


    private static ThreadPoolExecutor mPoolExecutor = new ThreadPoolExecutor(
            MAX_CORE_POOL_SIZE,
            MAX_IMUM_POOL_SIZE,
            KEEP_ALIVE_TIME,
            TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(MAX_QUEUE_SIZE),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "down-thread");
                }
            });

    public static IDownLoad GET(){
        return new GETDownLoad(mPoolExecutor);
    }

    public static DownLoadTask downLoad(DownLoadinfo downLoadinfo,OnDownLoadListener downLoadListener){
        return new GETDownLoad(mPoolExecutor).downLoad(downLoadinfo,downLoadListener);
    }
}
