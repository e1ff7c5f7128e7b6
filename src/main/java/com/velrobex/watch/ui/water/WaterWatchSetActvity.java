/*
 * Lets the user edit a daily water target and a water reminder for the connected watch. The
 * reminder has two exclusive modes, a single daily time (item 0) or a repeating interval between a
 * start and end time (item 1). onCreate loads the watch's current reminder into daiyRemind and
 * intervalRemind and shows it. Every toggle or mode change is saved through
 * WaterSetting.setRemindModel, and the time and interval pickers are opened for results with
 * request codes 209 and 210. The confirm button uploads the target to the user account. On back,
 * if anything was edited and the watch is connected, setWaterRemind sends the reminder to the
 * watch before closing.
 */
package com.velrobex.watch.ui.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.ui.setting.WatchWaterSetting;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.water.remind.DaiyRemind;
import com.velrobex.watch.smart.model.water.IntervalRemind;
import com.velrobex.watchapp.healthuikit.water.remind.RemindGroupLayout;
import com.velrobex.watchapp.healthuikit.water.remind.WaterRemind;
import com.velrobex.watchapp.healthuikit.water.setting.WaterSetting;
import com.velrobex.watchapp.healthuikit.wigets.water.WaterSettingView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

public class WaterWatchSetActvity extends ToolBarActivity {


    private WaterSettingView settingView;
    /**
     * Defaults that onCreate keeps only when the watch has no reminder of this kind. These same
     * objects are changed in place and passed to every WaterRemind built below.
     */
    private DaiyRemind daiyRemind = new DaiyRemind();
    private IntervalRemind intervalRemind = new IntervalRemind();
    /**
     * Set by any reminder change or picker result; onBackPressed sends to the watch only when this
     * is true.
     */
    protected boolean isEdit;


    /**
     * Opens the time picker preset to the current hour and minute; its answer arrives in
     * onActivityResult with request code 209.
     */
    private void selectHHMM(String title, DaiyRemind remind) {
        FRouter.build("/health/HHMinuteActivity")
                .withString("title", title)
                .withInt("hour", remind.getHour())
                .withInt("minute", remind.getMinute())
                .withInt("type", 0).navigation(this, 209);
    }

    /**
     * Opens the interval picker preset to the current start, end and interval; its answer arrives
     * in onActivityResult with request code 210.
     */
    private void selectInterval(String title, IntervalRemind intervalRemind) {
        FRouter.build("/health/IntervalActivity")
                .withString("title", title)
                .withLong("start", intervalRemind.getStartTime())
                .withLong("end", intervalRemind.getEndTime())
                .withInt("interval", intervalRemind.getInterval()).navigation(this, 210);
    }

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_water_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingView = findViewById(R.id.watersettingview);
        showTextIconBack();
        setTitleText(getString(com.velrobex.watchapp.healthuikit.R.string.water_setting_title));
        setOnLeftClickListener(v -> onBackPressed());

        // Initialised here, before any listener below calls WaterSetting.setting().setRemindModel.
        WaterSetting.setting().init(getApplication());
        // Shows the user's saved water target, if a user is logged in.
        setDefaultValue();
        WearSetting setting = WearManager.wz().getWearSetting();
        WaterRemind waterRemind = null;

        if (setting != null) {
            // Serialises the watch's reminder to JSON and reads it back as the screen's
            // WaterRemind type. Fields are copied by matching JSON names, and fields with no match
            // are ignored.
            String json = new Gson().toJson(setting.getWaterRemind());
            waterRemind = new Gson().fromJson(json, WaterRemind.class);
        }
        if (waterRemind != null) {
            // A mode the watch has not set keeps its default object.
            daiyRemind = waterRemind.getDaiyRemind() == null ? daiyRemind : waterRemind.getDaiyRemind();
            intervalRemind = waterRemind.getIntervalRemind() == null ? intervalRemind : waterRemind.getIntervalRemind();
            settingView.getRemidView().setOpenSwitch(waterRemind.isOpen());
        }

        settingView.getRemidView().setDailyTime(daiyRemind.getHour(), daiyRemind.getMinute());
        settingView.getRemidView().setIntervalText(intervalRemind.getStartTime(), intervalRemind.getEndTime(), intervalRemind.getInterval());
        // Daily takes precedence: if both modes are marked checked, only item 0 is shown as
        // checked.
        if (daiyRemind.isCheck()) {
            settingView.getRemidView().setCheckItemNotEvent(0, daiyRemind.isCheck());
        } else if (intervalRemind.isCheck()) {
            settingView.getRemidView().setCheckItemNotEvent(1, intervalRemind.isCheck());
        }

        // The mode items are enabled only when the watch has a reminder and it is switched on.
        settingView.getRemidView().setItemEnabled(waterRemind == null ? false : waterRemind.isOpen() ? true : false);
        // Makes the picked mode the only checked one and stores the model. If the reminder is on
        // and that mode has no value yet, it opens the matching picker right away.
        settingView.setOnCheckItemListener(new RemindGroupLayout.OnCheckItemListener() {
            @Override
            public void onCheckItem(View v, int position) {
                isEdit=true;
                if (position == 0) {
                    daiyRemind.setCheck(true);
                    intervalRemind.setCheck(false);
                }
                if (position == 1) {
                    daiyRemind.setCheck(false);
                    intervalRemind.setCheck(true);
                }
                boolean isopen = settingView.getRemidView().isOpenRemind();
                WaterSetting.setting().setRemindModel(new WaterRemind(isopen, daiyRemind, intervalRemind, (int) settingView.getWaterValue()));

                // Any non-positive position is treated as the daily item. A daily hour of -1 opens
                // the time picker.
                if (isopen && position <= 0 && daiyRemind.getHour() == -1) {
                    String title = settingView.getRemidView().getItemLableText(position).toString();
                    selectHHMM(title, daiyRemind);
                    return;
                }

                // A start time of -1 opens the interval picker.
                if (isopen && position == 1 && intervalRemind.getStartTime() == -1L) {
                    String title = settingView.getRemidView().getItemLableText(position).toString();
                    selectInterval(title, intervalRemind);
                    return;
                }

            }
        });


        // Stores the switch state with the current modes. Turning the reminder on with an empty
        // mode opens its picker. For the interval mode, the picker opens only when that item is
        // the checked one.
        settingView.setOnSwitchOpenItemListener((isOpen, position, isCheck) -> {
            isEdit=true;
            WaterSetting.setting().setRemindModel(new WaterRemind(isOpen, daiyRemind, intervalRemind, (int) settingView.getWaterValue()));
            if (isOpen && position <= 0 && daiyRemind.getHour() == -1) {
                String title = settingView.getRemidView().getItemLableText(position).toString();
                selectHHMM(title, daiyRemind);
                return;
            }

            if (isOpen && position == 1 && intervalRemind.getStartTime() == -1L&& isCheck) {
                String title = settingView.getRemidView().getItemLableText(position).toString();
                selectInterval(title, intervalRemind);
                return;
            }

        });

        // Tapping either item opens its picker whether or not the reminder is switched on.
        settingView.getRemidView().setItem1ClickListener((l) -> {
            String title = settingView.getRemidView().getItemLableText(0).toString();
            selectHHMM(title, daiyRemind);
        });
        settingView.getRemidView().setItem2ClickListener((l) -> {
            String title = settingView.getRemidView().getItemLableText(1).toString();
            selectInterval(title, intervalRemind);
        });

        // Shows the account's default target in the view without saving it; confirm is needed to
        // upload it.
        settingView.setOnDefaultListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = NineSDK.login().getUserInfo();
                if (userInfo != null)
                    settingView.setDefaultValue((int) userInfo.getDefaultwatertarget());
            }
        });
        // Uploads the target shown in the view. On success it re-fetches the user info and then
        // shows the saved target again. The success toast appears at once, without waiting for
        // that fetch.
        settingView.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = NineSDK.login().getUserInfo();
                if (userInfo == null)
                    return;
                // Changes the cached UserInfo object before the request, so the local copy holds
                // the new target even if the upload fails.
                userInfo.setWatertarget(settingView.getWaterValue());
                NineSDK.login().editUserInfo(userInfo, new OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String res) {
                        NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo res) {
                                setDefaultValue();
                            }

                            @Override
                            public void onFailed(int code, Throwable e) {

                            }
                        });
                        FToast.showSuccess(WaterWatchSetActvity.this, getString(com.velrobex.watchapp.healthuikit.R.string.water_up_suss));
                    }

                    @Override
                    public void onFailed(int code, Throwable e) {
                        FToast.showWrong(WaterWatchSetActvity.this, getString(com.velrobex.watchapp.healthuikit.R.string.water_up_fail));
                    }
                });
            }
        });

    }



    /**
     * Copies the account's saved water target into the view; does nothing when no user is logged
     * in.
     */
    private void setDefaultValue() {
        UserInfo userInfo = NineSDK.login().getUserInfo();
        if (userInfo != null)
            settingView.setWaterValue((int) userInfo.getWatertarget());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must return the same code it was opened with. A missing extra reads as -2,
        // which falls to the cancel branch.
        if (requestCode == 209 && resultCode == 209) {
            int hhh = data.getIntExtra("hour", -2);
            int mmm = data.getIntExtra("minute", -2);

            // Only the hour is range-checked. Accepting a time switches the reminder on and makes
            // daily the checked mode.
            if (hhh >= 0) {
                isEdit=true;
                settingView.getRemidView().setDailyTime(hhh, mmm);
                daiyRemind.setHour(hhh);
                daiyRemind.setMinute(mmm);
                daiyRemind.setCheck(true);
                intervalRemind.setCheck(false);
                settingView.getRemidView().setOpenSwitch(true);
                WaterSetting.setting().setRemindModel(new WaterRemind(settingView.getRemidView().isOpenRemind(), daiyRemind, intervalRemind, (int) settingView.getWaterValue()));
                settingView.getRemidView().setCheckItemNotEvent(0, true);

            } else {
                // No time chosen: the reminder is switched off and both mode items are disabled.
                settingView.getRemidView().setOpenSwitch(false);
                settingView.getRemidView().setItemEnabled(false);
            }

        }
        if (requestCode == 210 && resultCode == 210) {

            // Missing extras read as -1, so a result without a start time is handled as cancelled.
            long start = data.getLongExtra("start", -1L);
            long end = data.getLongExtra("end", -1L);
            int interval = data.getIntExtra("interval", -1);


            // Accepting an interval makes it the checked mode but leaves the on/off switch as it
            // was.
            if (start > -1) {
                isEdit=true;
                intervalRemind.setStartTime(start);
                intervalRemind.setEndTime(end);
                intervalRemind.setInterval(interval);
                daiyRemind.setCheck(false);
                intervalRemind.setCheck(true);
                settingView.getRemidView().setIntervalText(start, end, interval);
                WaterSetting.setting().setRemindModel(new WaterRemind(settingView.getRemidView().isOpenRemind(), daiyRemind, intervalRemind, (int) settingView.getWaterValue()));
                settingView.getRemidView().setCheckItemNotEvent(1, true);
            } else {
                // No interval chosen: the view falls back to showing daily as checked, but
                // intervalRemind's own check flag is left unchanged.
                daiyRemind.setCheck(true);
                settingView.getRemidView().setCheckItemNotEvent(0, true);
            }

        }
    }


    @Override
    public void onBackPressed() {
        // Without edits or without a connected watch, the screen closes and nothing is sent.
        // Changes still remain in WaterSetting.
        if(isEdit&&WearManager.wz().isConnected()){
            //保存
            setWaterRemind();
        }else {
            finish();
        }
    }
    /**
     * Sends the edited reminder, converted to the wear client's type. Nothing is sent when the
     * client has no setting or no water reminder, and the activity just closes.
     */
    private void setWaterRemind() {
        WearSetting wearSetting = WearManager.wz().getWearSetting();
        if(wearSetting==null||wearSetting.getWaterRemind()==null){
            finish();
            return;
        }
        // Built from the switch shown on screen, the two mode objects and the current water value.
        WaterRemind edited = new WaterRemind(settingView.getRemidView().isOpenRemind(), daiyRemind, intervalRemind, (int) settingView.getWaterValue());
        String json = new Gson().toJson(edited);
        showLoading(getString(com.velrobex.watch.ui.R.string.setting_loading)).show();
        // Read back as the runtime class of the watch's own reminder object, so the value sent has
        // the type the watch client already uses.
        WatchWaterSetting.setWaterRemind(new Gson().fromJson(json, wearSetting.getWaterRemind().getClass()), new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                dismissLoading();
                // A reply that is not a success closes the screen without any toast.
                if (res.isSuccess())
                    FToast.showSuccess(WaterWatchSetActvity.this, getString(com.velrobex.watch.smart.R.string.setting_success));
                finish();
            }

            @Override
            public void onLeFailure(int errCode, String errmsg) {
                dismissLoading();
                // A failed send still closes the screen, so the edits are not sent again.
                FToast.showWrong(WaterWatchSetActvity.this, getString(com.velrobex.watch.smart.R.string.setting_fail));
                finish();
            }


        });
    }

}
