/*
 * Empty-bodied adapter for OnLeSendCallBack<T>. It is abstract with no abstract methods, so it is
 * used only through a subclass that overrides the events it wants.
 */
package com.velrobex.watch.smart.client.iml;

import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;

public  abstract class OnSendCallBackIml<T> implements OnLeSendCallBack<T> {
    @Override
    public void onChanged(int state) {

    }

    @Override
    public void onLeResponse(LeResponse<T> response) {

    }

    @Override
    public void onLeProgress(long total, long len, long speek) {

    }

    @Override
    public void onLeFailure(int error, String e) {

    }
}
