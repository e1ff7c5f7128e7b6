/*
 * Holds one static thread pool shared by every download and hands out GET downloaders bound to it.
 */
package com.velrobex.watch.music.net.download;

import com.bralelio.net.download.DownLoadinfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownLoadClient {

    private static final int MAX_QUEUE_SIZE = 5000;
    private static final int CPU_SIZE = Runtime.getRuntime().availableProcessors() * 2;
    /**
     * The core size is twice the CPU count capped at 5, and the maximum is four times the CPU
     * count, so 4 CPUs give 5 core and 16 max threads. Because the queue holds 5000 jobs, threads
     * beyond the core start only once the queue is full.
     */
    private static final int MAX_CORE_POOL_SIZE = CPU_SIZE < 5 ? CPU_SIZE : 5;
    private static final int MAX_IMUM_POOL_SIZE = CPU_SIZE * 2;
    private static final int KEEP_ALIVE_TIME = 3000;

    private static ThreadPoolExecutor mPoolExecutor = new ThreadPoolExecutor(MAX_CORE_POOL_SIZE, MAX_IMUM_POOL_SIZE
            , KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS
            , new ArrayBlockingQueue<>(MAX_QUEUE_SIZE)
            , new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "down-thread");
        }
    });

    public static IDownLoad GET() {
        return new GETDownLoad(mPoolExecutor);
    }

    /**
     * Starts a download at once on the shared pool and returns its task handle.
     */
    public static DownLoadTask downLoad(DownLoadinfo downInfo, OnDownLoadListener downLoadListener) {
        return new GETDownLoad(mPoolExecutor).downLoad(downInfo, downLoadListener);
    }

}
