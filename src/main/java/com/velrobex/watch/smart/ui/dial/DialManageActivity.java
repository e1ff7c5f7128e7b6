/*
 * Builds the dial screen from a MyDialListView above a DialMarketPageUI fragment. Dial commands go
 * to the watch through WearManager.wz() with a Result callback that runs a follow-up only on an
 * accepted response. A switch relies on the onSwitchDail notice to refresh the list, while a
 * delete removes its row directly. On every resume the watch's installed dial ids are read over
 * the link, decoded and sent to NineSDK, whose market and custom dial records replace both lists.
 */
package com.velrobex.watch.smart.ui.dial;

import android.content.Intent;
import android.os.Bundle;

import com.alvivik.wear.model.WearDevice;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.AllInstalDial;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.InstallDial;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.ui.dial.my.MyDialListView;
import com.velrobex.watch.widgets.toast.FToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The dials of the watch in use (the market and custom dials it holds: tap to switch, delete in
 * delete mode, add a photo dial) above the dial market.
 */
public class DialManageActivity extends ToolBarActivity implements OnSwitchDialListener {
    private MyDialListView myDialList;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_dial_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        myDialList = findViewById(R.id.my_dial_list);
        // May be null when no watch is set; the add-custom path below then uses device id 0.
        WearDevice device = WearManager.wz().getWearDevice();
        myDialList.setWearDevice(device);
        // the watch picture and the marked dial follow the watch's current dial, as the device tab does
        WearManager.wz().addOnSwitchDialListener(this);
        // The tapped row's watchid is what the switch command sends.
        myDialList.setOnInstallDialListener((adapter, view, position) -> {
            int watchid = ((InstallDial) adapter.getItem(position)).getWatchid();
            // on success onSwitchDail marks the row and shows the dial
            WearManager.wz().switchDial(watchid, new Result(() -> { }));
        });
        // The row is removed only once the watch accepts the delete; a rejection leaves the list
        // as it was and shows the failure toast.
        myDialList.setOnDelInstDialListener((dial, position) ->
                WearManager.wz().delectDial(dial.getWatchid(), new Result(() -> myDialList.removeInstallDial(position))));
        // A new custom dial starts from an empty model carrying only the device id captured when
        // this screen was created.
        myDialList.setOnAddCustomListener(v -> {
            CustomDialModel model = new CustomDialModel();
            model.setDeviceid(device == null ? 0 : device.getDeviceId());
            startActivity(new Intent(this, CustomDialActivity.class).putExtra("cumodel", model));
        });
        // Editing passes the tapped custom dial itself together with the "editcus" flag set to
        // true.
        myDialList.setEditCustomeItemDailListener((adapter, view, position) -> startActivity(new Intent(this, CustomDialActivity.class)
                .putExtra("cumodel", (CustomDialModel) adapter.getItem(position)).putExtra("editcus", true)));
        // On recreation the fragment manager restores the market fragment itself, so it is added
        // only on the first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.dial_market_container, new DialMarketPageUI()).commit();
        }
    }

    @Override
    public void onSwitchDail(WearDevice device) {
        // Setting the device again refreshes the watch picture and the marked dial from its
        // current state.
        myDialList.setWearDevice(device);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addOnSwitchDialListener in onCreate.
        WearManager.wz().removeOnSwitchDialListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reloads both lists from the
        // watch.
        WearManager.wz().getAllDialIDLists(new OnLeSendCallBack<byte[]>() {
            @Override
            public void onChanged(int state) {
            }

            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                // the watch lists its dials as u16 LE ids
                byte[] body = res.getBody();
                List<Integer> ids = new ArrayList<>();
                // Pairs are read low byte first; e.g. bytes 0x2A 0x01 give 0x012A = 298. The i + 1
                // bound skips a trailing odd byte, and an empty body gives an empty id list.
                for (int i = 0; i + 1 < body.length; i += 2) {
                    ids.add((body[i] & 0xFF) | (body[i + 1] & 0xFF) << 8);
                }
                // The server turns the raw ids into market and custom dial records.
                NineSDK.watch().getAllInstallDials(ids, new OnRequestCallBack<AllInstalDial>() {
                    @Override
                    public void onSuccess(AllInstalDial res) {
                        myDialList.setInstallDials(res.getMarkets());
                        myDialList.setCustomDials(res.getCustomWatch());
                        // the adapters mark by position, so the current dial is marked again on the new lists
                        myDialList.setWearDevice(WearManager.wz().getWearDevice());
                    }

                    @Override
                    public void onFailed(int code, Throwable e) {
                        // On failure the previous lists stay in place.
                        FToast.showWrong(DialManageActivity.this, e.getMessage());
                    }
                });
            }

            @Override
            public void onLeProgress(long total, long len, long speed) {
            }

            @Override
            public void onLeFailure(int code, String message) {
            }
        });
    }

    /** Runs the action when the watch accepts a dial command. */
    private class Result implements OnLeSendCallBack<byte[]> {
        /**
         * Follow-up run only on an accepted response; the switch passes an empty action because
         * onSwitchDail does the refresh.
         */
        private final Runnable onDone;

        Result(Runnable onDone) {
            this.onDone = onDone;
        }

        @Override
        public void onChanged(int state) {
        }

        @Override
        public void onLeResponse(LeResponse<byte[]> res) {
            // 1 is the only code taken as accepted; any other code goes to the same toast as a
            // transport failure.
            if (res.getCode() == 1) {
                onDone.run();
            } else {
                onLeFailure(res.getCode(), null);
            }
        }

        @Override
        public void onLeProgress(long total, long len, long speed) {
        }

        @Override
        public void onLeFailure(int code, String message) {
            // Code and message are not read; every failure shows the same setting-failed toast.
            FToast.showWrong(DialManageActivity.this, getString(R.string.setting_fail));
        }
    }
}
