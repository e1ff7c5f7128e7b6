/*
 * Reports the connection state by asking the wear client held by WearManager; init does nothing.
 */
package com.velrobex.watch.smart;

import android.content.Context;

import com.velrobex.watch.common.watch.IWatchServer;

public class IProviderWatch implements IWatchServer {

    @Override
    public boolean isConnected() {
        return WearManager.wz().isConnected();
    }

    @Override
    public void init(Context context) {

    }

}
