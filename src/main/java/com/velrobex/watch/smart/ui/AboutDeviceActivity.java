/*
 * Shows the connected watch's firmware version and address, and lets the user check for a newer
 * Bluetooth firmware. onCreate fills the version and address rows from the device WearManager
 * holds, then registers the activity for connection events and registers an OTA callback. Tapping
 * the update row shows a loading indicator and asks WearManager for a version check. The answer
 * arrives in the OTA callback, which either opens a version dialog leading to the update screen or
 * shows a toast. onDestroy removes both registrations, pairing each add made in onCreate.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBackIml;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;
import com.velrobex.watch.widgets.R;
import com.velrobex.watch.widgets.dialog.VersionDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.bralelio.net.model.ota.OtaBTModel;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

public class AboutDeviceActivity extends BasicSettingActivity implements OnWearConnectCallBack<WearDevice> {

    private OptionView upOption, sysOption, macOption;
    private VersionDialog versionDialog;
    /**
     * Kept in a field so that the same instance passed to addOnOTABTUpdateCallBack can be given to
     * removeOnOTABTUpdateCallBack in onDestroy. It receives the result of checkNewBtVersion, which
     * the update row starts.
     */
    private OnOTABTUpdateCallBackIml updateCallBackIml = new OnOTABTUpdateCallBackIml() {
        @Override
        public void onVersion(LeResponse<OTAVersion> models, boolean isUpdate) {
            // Closes the loading indicator shown by the update row click, whichever branch
            // follows.
            dismissLoading();
            List<OtaBTModel> btModels = models.getBody().getBtModels();
            // Only the first model in the list is offered. When isUpdate is false or the list is
            // empty, a toast with the current-version text is shown instead.
            if (isUpdate && btModels.size() != 0) {
                showVersionDialog(btModels.get(0));
            }else {
                FToast.show(AboutDeviceActivity.this, R.drawable.ic_face_tick, getString(R.string.about_cur_version));
            }
        }

        @Override
        public void onLeFailure(int error, String e) {
            dismissLoading();
            // Error code 111 is shown as the localized check-up failure text; any other code shows
            // the message that came with the failure.
            FToast.showWrong(AboutDeviceActivity.this, error==111?getString(R.string.about_checkup_fail):e);
        }
    };

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return com.velrobex.watch.smart.R.layout.activity_about_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sysOption = findViewById(com.velrobex.watch.smart.R.id.sys_item);
        macOption = findViewById(com.velrobex.watch.smart.R.id.mac_item);
        upOption = findViewById(com.velrobex.watch.smart.R.id.up_item);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        WearDevice device = WearManager.wz().getWearDevice();
        // With no device yet, the rows keep their layout text until onConnected fills them.
        if (device != null) {
            sysOption.setRightSubText("V" + device.getVersion());
            macOption.setRightSubText(device.getAddress());
        }
        WearManager.wz().addWearConnectCallBack(this);
        WearManager.wz().addOnOTABTUpdateCallBack(updateCallBackIml);
        upOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(getString(R.string.up_laoding_text)).show();
                WearManager.wz().checkNewBtVersion();
            }
        });

    }


    /**
     * Dismisses and replaces any dialog already open, so at most one VersionDialog is held.
     * Confirming closes the dialog and routes to the device update screen.
     */
    private void showVersionDialog(OtaBTModel model) {
        if (versionDialog != null)
            versionDialog.dismiss();
        versionDialog = null;
        versionDialog = new VersionDialog(this);
        versionDialog.setVersion("V" + model.getVersion());
        versionDialog.setVsize(model.getFilesize());
        versionDialog.setContentText(model.getDescribe());
        versionDialog.setOnCancelListener((dialog, which) -> dialog.dismiss());
        versionDialog.setOnCirmfListener((dialog, which) -> {
            dialog.dismiss();
            FRouter.build("/watch/UpdateDeviceActivity").navigation();
        });
        versionDialog.showBottom();

    }

    @Override
    public void onConnecting(WearDevice wearDevice) {
    }

    @Override
    public void onConnectState(WearDevice wearDevice, int i) {
    }

    @Override
    public void onConnected(WearDevice wearDevice) {
        if (wearDevice != null) {
            sysOption.setRightSubText("V" + wearDevice.getVersion());
            macOption.setRightSubText(wearDevice.getAddress());
        }
    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int i, String s) {
        // On a failed connection the rows show a zero version and an all-zero address instead of
        // stale values.
        sysOption.setRightSubText("V0.0.0");
        macOption.setRightSubText("00:00:00:00:00:00");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so no dialog stays attached to the finished activity.
        if (versionDialog != null) {
            versionDialog.dismiss();
            versionDialog = null;
        }
        // Without these removals, WearManager would keep calling back into this destroyed
        // activity.
        WearManager.wz().removeWearConnectCallBack(this);
        WearManager.wz().removeOnOTABTUpdateCallBack(updateCallBackIml);

    }
}
