package com.bralelio.net.download;

/**
 * 下载任务接口
 */
public interface DownLoadTask {

    /**
     * 线程是否已经执行了
     */
    boolean isExecuted();

    /**
     * 取消下载
     */
    void cancel();

    /**
     * 下载任务是否取消
     */
    boolean isCanceled();
}
