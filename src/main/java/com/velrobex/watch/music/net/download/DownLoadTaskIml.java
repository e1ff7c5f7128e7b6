/*
 * Wraps another task handle and forwards each query and cancel to it. When the wrapped task is
 * null, queries answer false and cancel does nothing.
 */
package com.velrobex.watch.music.net.download;

public class DownLoadTaskIml implements DownLoadTask {

    private DownLoadTask task;

    public DownLoadTaskIml(DownLoadTask task) {
        this.task = task;
    }

    public static DownLoadTaskIml waperTask(DownLoadTask call) {
        return new DownLoadTaskIml(call);
    }

    @Override
    public boolean isExecuted() {
        return null == task ? false : task.isExecuted();
    }

    @Override
    public void cancel() {
        if (null != task) {
            task.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return null == task ? false : task.isCanceled();
    }
}
