/*
 * Handle for a single watch command: it holds the command bytes returned by getOrder, a running
 * flag that the sender clears on a reply or failure, and the LeCall to which cancel() is
 * forwarded.
 */
package com.velrobex.watch.smart.server.dial;

import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.core.LeCall;

public class IDialCallTask implements ICall {
    protected LeCall leCall;

    protected byte[] order;

    public void setLeCall(LeCall leCall) {
        this.leCall = leCall;
    }

    public void setOrder(byte[] order) {
        this.order = order;
    }

    protected volatile boolean execute;

    public void setExecute(boolean execute) {
        this.execute = execute;
    }

    @Override
    public byte[] getOrder() {
        return this.order;
    }

    @Override
    public boolean isExecuted() {
        return execute;
    }

    /**
     * The LeCall is dropped after being cancelled, so any later call does nothing.
     */
    @Override
    public void cancel() {
        if (leCall != null) {
            leCall.cancel();
            leCall = null;
        }
    }
}
