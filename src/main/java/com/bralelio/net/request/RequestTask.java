/*
 * Handle for an in-flight request that can be queried for execution state and cancelled.
 */
package com.bralelio.net.request;

/**
 * 操作任务
 */
public interface RequestTask {

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

}
