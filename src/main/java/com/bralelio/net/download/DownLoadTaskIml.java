/*
 * Wraps a download task and forwards state queries and cancellation to it, answering false and
 * doing nothing when the wrapped task is null.
 */
package com.bralelio.net.download;

/**
 * 任务状态管理类
 */
public class DownLoadTaskIml implements DownLoadTask {

    private DownLoadTask task;

    public DownLoadTaskIml(DownLoadTask task) {
        this.task = task;
    }


    /**
     * Static factory equivalent to the constructor; GETDownLoad uses it to hand the job back to
     * callers.
     */
    public static DownLoadTaskIml waperTask(DownLoadTask task) {
        return new DownLoadTaskIml(task);
    }

    @Override
    public boolean isExecuted() {
        if (task == null)
            return false;
        return task.isExecuted();
    }


    @Override
    public void cancel() {
        if (null != task) {
            task.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        if (null == task) {
            return false;
        }
        return task.isCanceled();
    }


}
