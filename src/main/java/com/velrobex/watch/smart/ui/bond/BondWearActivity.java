/*
 * Drops any current link and connects to the WearDevice passed in as a Parcelable, showing each
 * step through its own OnWearConnectCallBack registration with WearManager.wz(). onConnectState
 * turns the watch's confirm prompt into text and sends refusal-type states to onConnectFailed.
 * onConnected shows a toast and ends the screen. onDestroy unregisters the callback.
 */
package com.velrobex.watch.smart.ui.bond;

import android.os.Bundle;
import android.widget.TextView;

import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.view.WatchImageView;
import com.velrobex.watch.widgets.toast.FToast;

/**
 * Binds the watch picked on the scan screen ("device"): the link comes up, the user confirms on the
 * watch, and the screen closes once the watch is connected; a refusal or failure is shown.
 */
public class BondWearActivity extends ToolBarActivity implements OnWearConnectCallBack<WearDevice> {
    /**
     * Status line; each callback overwrites it with the latest step.
     */
    private TextView stateView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_bond_wear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        // The starter must supply "device": setDevice and getName below use it without a null
        // check.
        WearDevice device = getIntent().getParcelableExtra("device");
        stateView = findViewById(R.id.bond_state_tv);
        WatchImageView imageView = findViewById(R.id.bond_watch_img);
        imageView.setDevice(device);
        setTitleText(device.getName());
        // Registered before the disconnect and connect calls, so no state from this attempt is
        // missed.
        WearManager.wz().addWearConnectCallBack(this);
        // Closes whatever link is up, so the connect below starts from no connection.
        WearManager.wz().disconnectAnClose();
        WearManager.wz().connect(device, true, false);
    }

    @Override
    public void onConnectState(WearDevice device, int state) {
        if (state == BOND_STATE_CONFIRM) {
            stateView.setText(R.string.bond_confirm_on_watch);
        } else if (state == BOND_STATE_OTHER_BONDED || state == BOND_STATE_REFUSE || state == BOND_STATE_UNBONDING) {
            onConnectFailed(device, state, null);
        }
    }

    @Override
    public void onConnecting(WearDevice device) {
        stateView.setText(R.string.reconnecting_text);
    }

    @Override
    public void onConnected(WearDevice device) {
        FToast.showSuccess(this, getString(R.string.bond_success));
        finish();
    }

    @Override
    public void onConnectFailed(WearDevice device, int connectstate, String state) {
        // Only the int code is formatted into the failure text; the string argument is not read,
        // which lets onConnectState pass null.
        stateView.setText(getString(R.string.bond_failed, connectstate));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps later connection events from reaching this destroyed screen's views.
        WearManager.wz().removeWearConnectCallBack(this);
    }
}
