/*
 * Runs BLE write tasks in order on one worker thread and counts the tasks still queued or running.
 * From that count, execute can tell whether a new task has a write ahead of it. On the main thread
 * it waits for a lone WriteDataTask to finish.
 */
package com.bluetooth.ble.write;

import android.os.Looper;

import com.bluetooth.ble.observer.OnBleCallBackObserver;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs write tasks one after another on a single worker thread, so the pieces of two frames never
 * interleave on the connection.
 */
public abstract class LeWriteBuffer extends OnBleCallBackObserver {

    /**
     * A daemon thread does not keep the JVM alive once the other threads have ended.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "le-write");
        thread.setDaemon(true);
        return thread;
    });
    /** Tasks handed in and not yet run through. */
    private final AtomicInteger pending = new AtomicInteger();

    /**
     * On a phone a write is in the Bluetooth stack once writeCharacteristic returns, and a write
     * queued before a disconnect leaves first. Screens send a frame and disconnect on the main
     * thread, so a frame handed in there with no write ahead of it has left when this returns.
     * Other threads don't wait: a Bluetooth callback thread may be the one its acknowledgement needs.
     */
    public void execute(IWriteAsynTask task) {
        // getAndIncrement returns the count before this task, so 0 means nothing else is queued or
        // writing; the decrement sits in finally, so a task that throws still releases its slot.
        boolean noneAhead = pending.getAndIncrement() == 0;
        Future<?> run = executor.submit(() -> {
            try {
                task.run();
            } finally {
                pending.decrementAndGet();
            }
        });
        // Waiting only when nothing was ahead limits the block to this one task; other task types
        // and calls from other threads return at once.
        if (noneAhead && task instanceof WriteDataTask && Looper.myLooper() == Looper.getMainLooper()) {
            try {
                run.get();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                // the task reports its own failure to its callback
            }
        }
    }
}
