/*
 * Wraps an ILCall behind the ICall interface. Each method forwards to the wrapped object and turns
 * a RemoteException into a printed stack trace plus a default of null or false.
 */
package com.velrobex.watch.smart.client.iml;

import android.os.RemoteException;

import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.service.ILCall;

public class ICallIml implements ICall {
    private ILCall ilCall;

    @Override
    public byte[] getOrder() {
        try {
            return ilCall == null ? null : ilCall.getOrder();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ICallIml(ILCall ilCall) {
        this.ilCall = ilCall;
    }

    @Override
    public boolean isExecuted() {
        try {
            return ilCall == null ? false : ilCall.isExecute();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void cancel() {
        if (ilCall != null) {
            try {
                ilCall.cancel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Clearing the reference after the first cancel makes later cancel calls do nothing,
            // getOrder return null and isExecuted return false.
            ilCall = null;
        }
    }
}
