/*
 * Loads the built-in dial list from NineSDK for the current device and marks the dial the watch
 * reports as current. The activity is its own request callback: onCreate sends the request, and
 * onSuccess fills the list and then marks device.getDailId(). Tapping a row sends switchDial to
 * the watch, and the mark moves to that dial once a response arrives.
 */
package com.velrobex.watch.smart.ui.dial;

import android.os.Bundle;

import com.alvivik.wear.model.WearDevice;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.dial.DialReqParams;
import com.bralelio.net.model.watch.dial.MDialBean;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.BasicProvider;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.ui.dial.my.W3DailListView;
import com.velrobex.watch.widgets.toast.FToast;

import java.util.List;

/** The built-in dials of a W3 watch; tapping one switches the watch to it. */
public class W3DailListActivity extends ToolBarActivity implements OnRequestCallBack<List<MDialBean>> {
    private W3DailListView listView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_w3_dial_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        listView = findViewById(R.id.w3_dial_list);
        WearDevice device = WearManager.wz().getWearDevice();
        listView.setWeaDevice(device);
        listView.setOnItemClickListener((adapter, view, position) -> {
            // watchid is captured by the callback, so the mark goes to the dial that was tapped.
            int watchid = ((MDialBean) adapter.getItem(position)).getWatchid();
            WearManager.wz().switchDial(watchid, new OnLeSendCallBack<byte[]>() {
                @Override
                public void onChanged(int state) {
                }

                @Override
                public void onLeResponse(LeResponse<byte[]> res) {
                    // Any response moves the mark, whatever its code; only onLeFailure shows an
                    // error.
                    listView.setSelectWatchid(watchid);
                }

                @Override
                public void onLeProgress(long total, long len, long speed) {
                }

                @Override
                public void onLeFailure(int code, String message) {
                    FToast.showWrong(W3DailListActivity.this, getString(R.string.setting_fail));
                }
            });
        });
        DialReqParams params = new DialReqParams();
        // The request carries the app id as customer number and the device id in the version
        // field; with no watch set the version is 0.
        params.setCustomerno(BasicProvider.getAppId());
        params.setVersion(device == null ? 0 : device.getDeviceId());
        NineSDK.watch().getMyDialList(params, this);
    }

    @Override
    public void onSuccess(List<MDialBean> res) {
        // The mark is set after the data, so it applies to the new rows.
        listView.setDatas(res);
        WearDevice device = WearManager.wz().getWearDevice();
        // With no watch set, nothing is marked.
        if (device != null) {
            listView.setSelectWatchid(device.getDailId());
        }
    }

    @Override
    public void onFailed(int code, Throwable e) {
        // The list stays as it was.
        FToast.showWrong(this, e.getMessage());
    }
}
