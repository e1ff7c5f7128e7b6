/*
 * Lets the user set a daily water target and a drinking reminder that fires either once a day or
 * over a time span. onCreate loads the stored remind model from WaterSetting and draws it into the
 * remind view. It then wires listeners: each check change, switch toggle or returned pick builds a
 * new WaterRemind from the shared daiyRemind and intervalRemind objects plus the current water
 * value, and passes it to WaterSetting.setting().setRemindModel. Times are picked on other screens
 * opened through FRouter with request codes 0xd1 (daily) and 0xd2 (interval), and onActivityResult
 * reads them back. The water target is sent separately through NineSDK when the confirm button is
 * pressed.
 */
package com.velrobex.watchapp.healthuikit.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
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

public class WaterSettingActivity extends ToolBarActivity {

    private WaterSettingView settingView;
    /**
     * These two objects are shared by every listener and by onActivityResult. They are mutated in
     * place and wrapped in a fresh WaterRemind after each change. onCreate swaps them for the
     * stored ones when those exist.
     */
    private DaiyRemind daiyRemind = new DaiyRemind();
    private IntervalRemind intervalRemind = new IntervalRemind();
    /**
     * Set to true by every listener and by every accepted picker result that changes the reminder.
     */
    protected boolean isEdit;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_water_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingView = findViewById(R.id.watersettingview);
        showTextIconBack();
        setTitleText(getString(R.string.water_setting_title));
        setOnLeftClickListener(view -> onBackPressed());

        // WaterSetting is initialised with the application before its remind model is read a few
        // lines below.
        WaterSetting.setting().init(getApplication());

        // Fills the water value from the cached user's water target; it leaves the view untouched
        // when no user info is cached.
        setDefaultValue();
        WaterRemind waterRemind = WaterSetting.setting().getRemindModel();
        if (waterRemind != null) {
            // A stored model with a missing part keeps the default object for that part, so later
            // code never sees null here.
            daiyRemind = waterRemind.getDaiyRemind() == null ? daiyRemind : waterRemind.getDaiyRemind();
            intervalRemind = waterRemind.getIntervalRemind() == null ? intervalRemind : waterRemind.getIntervalRemind();
            settingView.getRemidView().setOpenSwitch(waterRemind.isOpen());
        }

        settingView.getRemidView().setDailyTime(this.daiyRemind.getHour(), this.daiyRemind.getMinute());
        settingView.getRemidView().setIntervalText(this.intervalRemind.getStartTime(), intervalRemind.getEndTime(), intervalRemind.getInterval());

        // If both reminders are marked checked, the daily one wins. Both calls use the no-event
        // setter, so loading the screen neither sets isEdit nor opens a picker.
        if (this.daiyRemind.isCheck()) {
            settingView.getRemidView().setCheckItemNotEvent(0, this.daiyRemind.isCheck());
        } else if (this.intervalRemind.isCheck()) {
            settingView.getRemidView().setCheckItemNotEvent(1, this.intervalRemind.isCheck());
        }
        // With no stored model, the switch stays as the layout set it and both items are greyed
        // out.
        settingView.getRemidView().setItemEnabled(waterRemind == null ? false : waterRemind.isOpen());

        settingView.setOnCheckItemListener(new RemindGroupLayout.OnCheckItemListener() {
            @Override
            public void onCheckItem(View group, int position) {
                isEdit = true;
                if (position == 0) {
                    daiyRemind.setCheck(true);
                    intervalRemind.setCheck(false);
                }
                if (position == 1) {
                    daiyRemind.setCheck(false);
                    intervalRemind.setCheck(true);
                }
                boolean isOpen = settingView.getRemidView().isOpenRemind();
                WaterSetting.setting().setRemindModel(new WaterRemind(isOpen, daiyRemind, intervalRemind,
                        (int) settingView.getWaterValue()));

                // A picker opens on its own only when the switch is on and the chosen reminder has
                // no time yet: hour -1 for daily, start -1 for interval. The model is stored
                // before the picker opens, so it reflects the new check even if the user cancels.
                if (isOpen && position <= 0 && daiyRemind.getHour() == -1) {
                    String lable = settingView.getRemidView().getItemLableText(position).toString();
                    selectHHMM(lable, daiyRemind);
                } else if (isOpen && position == 1 && intervalRemind.getStartTime() == -1) {
                    String lable = settingView.getRemidView().getItemLableText(position).toString();
                    selectInterval(lable, intervalRemind);
                }

            }
        });

        //开关提醒，如果没设置时间要选择
        settingView.setOnSwitchOpenItemListener((isOpen, position, isCheck) -> {
            isEdit = true;
            WaterSetting.setting().setRemindModel(new WaterRemind(isOpen, daiyRemind, intervalRemind,
                    (int) settingView.getWaterValue()));

            // Same rule as the check listener, except the interval picker also needs isCheck.
            // RemindSettingView fills isCheck with whether the group's current tag is checked.
            if (isOpen && position <= 0 && daiyRemind.getHour() == -1) {
                String lable = settingView.getRemidView().getItemLableText(position).toString();
                selectHHMM(lable, daiyRemind);
            } else if (isOpen && position == 1 && intervalRemind.getStartTime() == -1 && isCheck) {
                String lable = settingView.getRemidView().getItemLableText(position).toString();
                selectInterval(lable, intervalRemind);
            }
        });

        //点击每日提醒
        settingView.getRemidView().setItem1ClickListener(view -> {
            String lable = settingView.getRemidView().getItemLableText(0).toString();
            selectHHMM(lable, daiyRemind);
        });

        //点击时间段提醒
        settingView.getRemidView().setItem2ClickListener(view -> {
            String lable = settingView.getRemidView().getItemLableText(1).toString();
            selectInterval(lable, intervalRemind);
        });


        //设置默认值
        settingView.setOnDefaultListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only changes the shown value to the user's default target; nothing is sent until
                // confirm is pressed.
                UserInfo userInfo = NineSDK.login().getUserInfo();
                if (userInfo != null) {
                    settingView.setDefaultValue((int) userInfo.getDefaultwatertarget());
                }
            }
        });

        //确定喝水量
        settingView.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = NineSDK.login().getUserInfo();
                // Like setDefaultValue, does nothing when no user info is cached.
                if (userInfo == null) {
                    return;
                }
                // Writes into the cached UserInfo object itself and then sends that object to the
                // server.
                userInfo.setWatertarget(settingView.getWaterValue());
                NineSDK.login().editUserInfo(userInfo, new OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String res) {
                        // After a successful edit the user info is fetched again and the view
                        // reloads its value from the cache. The success toast is shown at once and
                        // does not wait for this fetch.
                        NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo res) {
                                setDefaultValue();
                            }

                            @Override
                            public void onFailed(int errcode, Throwable e) {

                            }
                        });

                        FToast.showSuccess(WaterSettingActivity.this, getString(R.string.water_up_suss));
                    }

                    @Override
                    public void onFailed(int errcode, Throwable e) {
                        FToast.showWrong(WaterSettingActivity.this, getString(R.string.water_up_fail));
                    }
                });
            }
        });

    }

    /**
     * Reads the current water target, not the default target that the default button uses.
     */
    private void setDefaultValue() {
        UserInfo userInfo = NineSDK.login().getUserInfo();
        if (userInfo != null) {
            settingView.setWaterValue((int) userInfo.getWatertarget());
        }
    }

    /**
     * An unset reminder sends hour and minute as -1. The picked time comes back through
     * onActivityResult with request code 0xd1.
     */
    private void selectHHMM(String lable, DaiyRemind daiyRemind) {
        FRouter.build("/health/HHMinuteActivity")
                .withString("title", lable)
                .withInt("hour", daiyRemind.getHour())
                .withInt("minute", daiyRemind.getMinute())
                .withInt("type", 0)
                .navigation(this, 0xd1);
    }

    /**
     * Start and end go out as longs, matching how setIntervalText formats them as timestamps. The
     * result returns under request code 0xd2.
     */
    private void selectInterval(String lable, IntervalRemind intervalRemind) {
        FRouter.build("/health/IntervalActivity")
                .withString("title", lable)
                .withLong("start", intervalRemind.getStartTime())
                .withLong("end", intervalRemind.getEndTime())
                .withInt("interval", intervalRemind.getInterval())
                .navigation(this, 0xd2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and the result code must both be 0xd1. A missing hour extra reads as -2
        // and is handled the same as a cancel.
        if (requestCode == 0xd1 && resultCode == 0xd1) {//设置每日提醒
            int totalHour = data.getIntExtra("hour", -2);
            int totalMinute = data.getIntExtra("minute", -2);

            // Example: hour 7, minute 30. The daily row shows 7:30 and becomes the checked item,
            // the interval is unchecked, and the switch turns on. The model is stored as open with
            // the daily reminder selected.
            if (totalHour >= 0) {
                isEdit = true;
                settingView.getRemidView().setDailyTime(totalHour, totalMinute);
                daiyRemind.setHour(totalHour);
                daiyRemind.setMinute(totalMinute);
                daiyRemind.setCheck(true);
                intervalRemind.setCheck(false);
                // The switch is set before isOpenRemind is read just below, so the stored model is
                // always open after a daily pick.
                settingView.getRemidView().setOpenSwitch(true);
                WaterSetting.setting().setRemindModel(new WaterRemind(settingView.getRemidView().isOpenRemind(), daiyRemind, intervalRemind,
                        (int) settingView.getWaterValue()));
                settingView.getRemidView().setCheckItemNotEvent(0, true);
            } else {
                // A cancelled daily pick turns the reminder off in the view only; the stored model
                // keeps whatever the check listener last saved.
                settingView.getRemidView().setOpenSwitch(false);
                settingView.getRemidView().setItemEnabled(false);
            }
        }

        if (requestCode == 0xd2 && resultCode == 0xd2) {
            // A missing start reads as -1 and sends control to the else branch.
            long startTime = data.getLongExtra("start", -1);
            long endTime = data.getLongExtra("end", -1);
            int intevalvalue = data.getIntExtra("interval", -1);

            if (startTime > -1) {
                isEdit = true;
                intervalRemind.setStartTime(startTime);
                intervalRemind.setEndTime(endTime);
                intervalRemind.setInterval(intevalvalue);
                daiyRemind.setCheck(false);
                intervalRemind.setCheck(true);
                settingView.getRemidView().setIntervalText(startTime, endTime, intevalvalue);
                WaterSetting.setting().setRemindModel(new WaterRemind(settingView.getRemidView().isOpenRemind(), daiyRemind, intervalRemind,
                        (int) settingView.getWaterValue()));
                settingView.getRemidView().setCheckItemNotEvent(1, true);
            } else {
                // The interval pick was dropped, so the view falls back to the daily item without
                // firing listeners. intervalRemind keeps its check flag and the model is not
                // stored again.
                daiyRemind.setCheck(true);
                settingView.getRemidView().setCheckItemNotEvent(0, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar's back icon also routes here, so both simply close the screen.
        finish();
    }
}
