/*
 * Cancel handle wrapping whichever work a send started: a write task, optionally with the message
 * queue it is registered in, a file buffer, or the SPP output stream. The static factories pick
 * the matching constructor.
 */
package com.alvivik.wear.core;

import com.bluetooth.ble.write.IWriteAsynTask;

public final class LeCallIml implements LeCall {

    private IWriteAsynTask task;
    private MessageQueue messageQueue;
    private IWriteFileBuffer fileBuffer;
    private SppOutputStream spptask;

    private LeCallIml() {

    }

    protected LeCallIml(IWriteAsynTask task) {
        this.task = task;
    }

    protected LeCallIml(IWriteAsynTask task, MessageQueue messageQueue) {
        this.task = task;
        this.messageQueue = messageQueue;
    }

    public LeCallIml(SppOutputStream spptask) {
        this.spptask = spptask;
    }

    protected LeCallIml(IWriteFileBuffer fileBuffer) {
        this.fileBuffer = fileBuffer;
    }


    public static LeCallIml waperTask(IWriteAsynTask task, MessageQueue messageQueue) {
        return new LeCallIml(task, messageQueue);
    }

    public static LeCallIml waperTask(IWriteAsynTask task) {
        return new LeCallIml(task);
    }

    public static LeCallIml waperTask(IWriteFileBuffer fileBuffer) {
        return new LeCallIml(fileBuffer);
    }

    public static LeCallIml waperTask(SppOutputStream spptask) {
        return new LeCallIml(spptask);
    }

    @Override
    public void cancel() {
        if (task != null) task.cancel();
        if (messageQueue != null && task != null) messageQueue.remove(task.getId());
        if (fileBuffer != null) fileBuffer.cancel();
        if (spptask != null) {
            spptask.cancel();
            spptask = null;
        }
    }
}
