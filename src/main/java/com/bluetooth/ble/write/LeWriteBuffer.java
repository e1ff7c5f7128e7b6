package com.bluetooth.ble.write;

import com.bluetooth.ble.observer.OnBleCallBackObserver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs write tasks one after another on a single worker thread, so the pieces of two frames never
 * interleave on the connection.
 */
public abstract class LeWriteBuffer extends OnBleCallBackObserver {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "le-write");
        thread.setDaemon(true);
        return thread;
    });

    public void execute(IWriteAsynTask task) {
        executor.execute(task);
    }
}
