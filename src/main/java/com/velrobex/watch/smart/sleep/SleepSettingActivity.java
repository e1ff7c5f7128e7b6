/*
 * Edits the sleep schedule. On open it loads the watch's current setting into two switches and two
 * time rows. Tapping a row opens a SleepTimePicker. Any switch change or picked time marks the
 * screen as edited. Back then sends all four values to the watch and finishes once the save
 * succeeds or fails; without edits, back simply finishes.
 */
package com.velrobex.watch.smart.sleep;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.toast.FToast;
import com.kyleduo.switchbutton.SwitchButton;

public class SleepSettingActivity extends ToolBarActivity implements SleepSetting.OnSleepSettingCallBack {

    private SwitchButton openSetView;
    private SleepSetItemView nightView;
    private SleepSetItemView dayView;
    private SwitchButton openNoticView;
    /**
     * isEdit decides whether back saves first. It is set by user changes and cleared after loaded
     * values are shown.
     */
    private boolean isEdit;
    private SleepSetting sleepSetting;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_sleep_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openSetView=findViewById(R.id.open_timesetting);
        nightView=findViewById(R.id.night_setslp);
        dayView=findViewById(R.id.day_setslp);
        openNoticView=findViewById(R.id.open_notice);
        showTextIconBack();
        setTitleText(getString(R.string.sleep_setting_title));
        setOnLeftClickListener(v -> onBackPressed());
        sleepSetting=new SleepSetting();
        nightView.setOnClickListener(v->{
            // The picker opens on the row's current time, or on the current clock time when the
            // row has none yet.
            final int[] time=nightView.getTime();
            new SleepTimePicker(this)
                    .setTitletext(nightView.getLableText())
                    .setHour(time[0])
                    .setMinute(time[1])
                    .setOnTimeItemClickCallBack((dialog, hour, minute) -> {
                                dialog.dismiss();
                                setStartTime(hour,minute);
                            })
                    .showBottom();
        });
        dayView.setOnClickListener(v->{
            final int[] time=dayView.getTime();
            new SleepTimePicker(this)
                    .setTitletext(dayView.getLableText())
                    .setHour(time[0])
                    .setMinute(time[1])
                    .setOnTimeItemClickCallBack((dialog, hour, minute) -> {
                        dialog.dismiss();
                        setEndTime(hour,minute);
                    })
                    .showBottom();
        });
        // Only user toggles reach these listeners, because loaded values are applied with
        // setCheckedNoEvent.
        openSetView.setOnCheckedChangeListener((buttonView, isChecked) -> isEdit=true);
        openNoticView.setOnCheckedChangeListener((buttonView, isChecked) -> isEdit=true);
        getSleepDatas();
    }

    private void setOpenSetValue(int value){
        openSetView.setCheckedNoEvent(value==1);
    }

    private void setOpenNoticeValue(int value){
        openNoticView.setCheckedNoEvent(value==1);
    }

    private void setStartTime(int hour,int min){
        isEdit=true;
        // Zero-padding, e.g. 7,5 → "07:05", keeps the text in the form getTime parses back.
        nightView.setTimeValue(String.format("%02d:%02d",hour,min));
    }

    private void setEndTime(int hour,int min){
        isEdit=true;
        dayView.setTimeValue(String.format("%02d:%02d",hour,min));
    }


    private void getSleepDatas(){
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        sleepSetting.getSleepsSettingValue(this);
    }

    @Override
    public void onBackPressed() {
        // unsaved changes are sent to the watch before leaving
        if (isEdit){
            // Returning here defers finish to the save callbacks, so the screen stays until the
            // watch answers.
            setSettingValue();
            return;
        }
        finish();
    }

    private void setSettingValue(){
        int open=openSetView.isChecked()?1:0;
        // Rows still empty after a failed load give the current time here.
        int[] starttime = nightView.getTime();
        int[] endtime=dayView.getTime();
        int notic=openNoticView.isChecked()?1:0;
        showLoading(getString(R.string.setting_loading)).show();
        // Both outcomes finish the activity, so a failed save shows a warning and still closes the
        // screen.
        sleepSetting.setSleepSettingValue(open, starttime[0], starttime[1], endtime[0], endtime[1], notic, new SleepSetting.OnSleepSettingCallBack() {
            @Override
            public void onValues(int open, int start_h, int start_m, int end_h, int end_m, int notice) {
                dismissLoading();
                FToast.showSuccess(SleepSettingActivity.this,getString(R.string.setting_success));
               finish();
            }

            @Override
            public void onLeFailure(int code, String err) {
                dismissLoading();
                FToast.showWarn(SleepSettingActivity.this,getString(R.string.setting_fail));
                finish();
            }
        });
    }


    @Override
    public void onValues(int open, int startH, int startM, int endH, int endM, int notice) {
        dismissLoading();
        setOpenSetValue(open);
        setStartTime(startH,startM);
        setEndTime(endH,endM);
        setOpenNoticeValue(notice);
        // Cleared last because setStartTime and setEndTime above set isEdit, and showing loaded
        // values must not count as an edit.
        isEdit=false;
    }

    @Override
    public void onLeFailure(int code, String err) {
        // After a failed load the rows stay empty and isEdit is unchanged, so leaving without
        // edits sends nothing.
        dismissLoading();
        FToast.showWarn(this,getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }
}
