/*
 * Device page whose scan action opens the watch scan screen by route path.
 */
package com.velrobex.watch.ui.device;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.ui.DevicePagerUI;

public class WatchPageUI extends DevicePagerUI {

    @Override
    protected void gotoScanDevice() {
        FRouter.build("/watch/ScanDeviceActivity").navigation();
    }
}
