/*
 * Registers itself as OnUnBondCallBack, then asks WearManager.wz() to unbind, and maps the
 * callbacks onto the screen. State changes pick a status text, byte progress drives the bar, and
 * either end result shows a toast and closes. Cancel and refusal states are handled as failures.
 * The callback is removed again in onDestroy.
 */
package com.velrobex.watch.smart.ui.bond;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.toast.FToast;

/**
 * Unbinds the current watch: its history is synced first, then the watch confirms; the screen
 * shows each step and closes when the watch is unbound or the unbind fails.
 */
public class UnBondWearAcitivty extends ToolBarActivity implements OnUnBondCallBack {
    private TextView stateView;
    private ProgressBar progressBar;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_unbond_wear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        setTitleText(getString(R.string.unbind_dialog_title));
        stateView = findViewById(R.id.unbond_state_tv);
        progressBar = findViewById(R.id.unbond_progress);
        // Registered before unBondDevice so the first state reaches this screen.
        WearManager.wz().addOnUnBondCallBack(this);
        WearManager.wz().unBondDevice();
    }

    @Override
    public void onUnBondState(int state) {
        // Cancel and a refusal on the watch end the screen through the failure path, with the
        // state as the error code.
        if (state == CANCEL || state == UNBOND_STATE_REFUSE) {
            onUnBondFailed(state, null);
            return;
        }
        // Every other state shows the sync text while syncing and a generic in-progress text
        // otherwise.
        stateView.setText(getString(state == UNBOND_STATE_SYNCING ? R.string.loading_sync_ing : R.string.sys_option_ing_msg));
    }

    @Override
    public void onUnBondProgress(long total, long len, long speek) {
        // Percent of total, worked out in long before the cast; e.g. total 200 and len 50 give 25.
        // A total of zero or less shows 0 and avoids dividing by zero.
        progressBar.setProgress(total <= 0 ? 0 : (int) (len * 100 / total));
    }

    @Override
    public void onUnBonded(LeResponse response) {
        FToast.showSuccess(this, getString(R.string.setting_success));
        finish();
    }

    @Override
    public void onUnBondFailed(int error, String e) {
        // Neither the error code nor the message is shown; the user gets a generic failure toast.
        FToast.showWrong(this, getString(R.string.setting_fail));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WearManager.wz().removeOnUnBondCallBack(this);
    }
}
