/*
 * Listener handed the device whose dial was switched.
 */
package com.velrobex.watch.smart.callback;

import com.alvivik.wear.model.WearDevice;

public interface OnSwitchDialListener {
    //主动切换了表盘
    void onSwitchDail(WearDevice device);
}
