/*
 * Adapter for OnOTAUpdateListener in which every method has an empty body, so a subclass overrides
 * only the OTA events it needs. It is abstract though it declares no abstract method, so it can
 * only be used through a subclass.
 */
package com.velrobex.watch.smart.client.iml;

import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.model.LeResponse;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.model.ota.DeviceOTA;

public abstract class OnOtaUpdateVersionIml implements OnOTAUpdateListener{
    @Override
    public void onOTAInfo(LeResponse<DeviceOTA> response, boolean isUpdate) {

    }

    @Override
    public void onOTADownloaded(LeResponse<DownLoadinfo> response) {

    }

    @Override
    public void onOTAUpDated(LeResponse<Integer> response) {

    }

    @Override
    public void onOTADownLoading(long total, long len, long speek) {

    }

    @Override
    public void onOTAUpdateing(long total, long len, long speek) {

    }

    @Override
    public void onLeFailure(int error, String e) {

    }
}
