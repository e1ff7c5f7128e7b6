/*
 * Edits the user's daily targets (calories, distance, stand count, minutes) and three watch
 * switches for ring, vibration and notice. Targets start from the logged-in profile, and each row
 * opens a picker; choosing a value updates both the row text and the shared UserInfo. On open, a
 * connected non-W3 watch is asked for its current values, and the activity itself receives the
 * reply, which sets only the three switches. Save sends the profile to the server first; on
 * success a connected watch is then written, either with an eight-byte target command or, for W3
 * watches, through syncUserData.
 */
package com.velrobex.watch.ui;

import android.os.Bundle;
import android.widget.Button;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.dialog.DataValuePicker;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.CMD;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the send callback so that the read request in getDataTargetValues reports back to
 * onLeResponse and onLeFailure below.
 */
public class DataTargetActivity extends ToolBarActivity implements OnLeSendCallBack<byte[]> {

    private OptionView setCalView;
    private OptionView setKmView;
    private OptionView setStandView;
    private OptionView setTimeView;
    private OptionView setRingView;
    private OptionView setVibView;
    private OptionView setNoticeView;

    private Button saveButton;
    private DataValuePicker dataValuePicker;
    /**
     * Labels and values are parallel lists refilled by whichever picker row is tapped; the picker
     * hands back an index, and values.get(index) gives the number to store, so both lists must be
     * cleared and filled together.
     */
    private List<String> lables = new ArrayList<>();
    private List<Float> values = new ArrayList<>();

    private String calunit;
    private String kmunit;

    private String ciunit;
    private String timeunit;
    /**
     * Profile copy that every target setter writes into; Save uploads it, and setDataTargetValues
     * builds the watch bytes from it.
     */
    private UserInfo info;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_data_target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         this.setCalView=(OptionView)findViewById(R.id.g_set_cal );
         this.setKmView=(OptionView)findViewById(R.id.g_set_km);
         this.setStandView=(OptionView)findViewById(R.id.g_set_stand);
         this.setTimeView=(OptionView)findViewById(R.id.g_set_time);
         this.setRingView=(OptionView)findViewById(R.id.g_set_ring);
         this.setVibView=(OptionView)findViewById(R.id.g_set_vib);
         this.setNoticeView=(OptionView)findViewById(R.id.g_set_notice);
         this.saveButton=(Button)findViewById(R.id.g_save_setting);

        this.showTextIconBack();
        this.setTitleText(getString(R.string.set_targ_title));

        setOnLeftClickListener((v) -> {
            finish();
        });

        calunit = getString(R.string.set_cal_unit);
        // The distance unit text comes from the unit setting for the current locale, and the same
        // setting formats each km label.
        kmunit=  UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale);
        ciunit= getString(R.string.set_ci_unit);
        timeunit=getString(R.string.set_minute_unit);

        info = NineSDK.login().getUserInfo();
        // With no profile available a blank UserInfo is used, so the rows show its default targets
        // instead of failing.
        if(info==null){
            info= new UserInfo();
        }
        setCalValue(info.getConsumetarget());
        setKmValue(info.getDistancetarget());
        setStandValue(info.getStandtimes());
        setTimeValue(info.getTimetarget());
        // The switches start off; only a reply from the watch in onLeResponse can turn them on.
        setSettingRing(0);
        setSettingVib(0);
        setSettingNotic(0);

        setCalView.setOnClickListener((v) -> {
            lables.clear();
            values.clear();
            // Calorie choices go in steps of 100: i from 1 to 15 gives 100 through 1500, and the
            // labels drop decimals.
            for (int i = 1; i <= 15; i++) {
                float ical = i * 100 * 1;
                lables.add(((int)ical) + " " + calunit);
                values.add(ical);
            }
            showValuePicket()
                    .setTitleText(setCalView.getLeftLableText().toString())   // 设置标题
                    .setDatas(lables)   // 设置数据
                    .setSelectValue(setCalView.getRightSubText())              // 设置选中数据
                    .setOnSelectItemListener((dialog, lable, index) -> {
                        dialog.dismiss();
                        setCalValue(values.get(index));
                    }).showBottom();      // 底部显示
        });

        setKmView.setOnClickListener((v) -> {
            lables.clear();
            values.clear();
            // Distance choices are whole units from 1 to 40, stored as floats and labelled through
            // formatKmValue.
            for (int i = 1; i <= 40; i++) {
                float km = i * 1;
                String valueStr= UnitSetting.unitKm().formatKmValue(km);
                lables.add(valueStr+ " " + kmunit);
                values.add(km);
            }
            showValuePicket()
                    .setTitleText(setKmView.getLeftLableText().toString())   // 设置标题
                    .setDatas(lables)   // 设置数据
                    .setSelectValue(setKmView.getRightSubText())              // 设置选中数据
                    .setOnSelectItemListener((dialog, lable, index) -> {
                        dialog.dismiss();
                        float kmvalue=values.get(index);
                        setKmValue(kmvalue);
                    }).showBottom();      // 底部显示
        });

        setStandView.setOnClickListener((v) -> {
            lables.clear();
            values.clear();
            // Stand choices run from 6 to 16, stored as floats so they fit the shared values list.
            for (int i = 6; i <= 16; i++) {
                lables.add(i + " "+ ciunit);
                values.add(i * 1.0f);
            }
            showValuePicket()
                    .setTitleText(setStandView.getLeftLableText().toString())   // 设置标题
                    .setDatas(lables)   // 设置数据
                    .setSelectValue(setStandView.getRightSubText())              // 设置选中数据
                    .setOnSelectItemListener((dialog, lable, index) -> {
                        dialog.dismiss();

                        // The picker's float is turned back into an int for the profile.
                        setStandValue(values.get(index).intValue());
                    }).showBottom();      // 底部显示
        });

        setTimeView.setOnClickListener((v) -> {
            lables.clear();
            values.clear();
            // Minute choices run from 10 to 120 in steps of 10; for example, i = 3 gives 30.
            for (int i = 1; i <= 12; i++) {
                float timev = i * 10 * 1;
                lables.add((int)timev + " "+ timeunit);
                values.add(timev);
            }
            showValuePicket()
                    .setTitleText(setTimeView.getLeftLableText().toString())   // 设置标题
                    .setDatas(lables)   // 设置数据
                    .setSelectValue(setTimeView.getRightSubText())              // 设置选中数据
                    .setOnSelectItemListener((dialog, lable, index) -> {
                        dialog.dismiss();
                        setTimeValue(values.get(index).intValue());
                    }).showBottom();      // 底部显示
        });

        // Nothing is sent to the watch unless the server accepts the edit first.
        saveButton.setOnClickListener((V)->{
            showLoading(getString(R.string.set_save_ing)).show();
            NineSDK.login().editUserInfo(info, new OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String res) {
                    // The local profile is refreshed after the server accepts the edit. When
                    // connected, the loading dialog stays up while setDataTargetValues continues
                    // the flow; a W3 watch gets the profile through syncUserData.
                    NineSDK.login().getUserinfo(null);//update local data
                    if(WearManager.wz().isConnected()){
                        //saved on the server, now send to the watch
                        if(!WearManager.isW3Watch()){
                            //send to watch
                            setDataTargetValues(null);
                        }else{
                            //w3 uses another interface
                            WearManager.syncUserData(info,null);
                            dismissLoading();
                            finish();
                        }
                        // Otherwise, when connected, the screen closes after the watch
                        // acknowledges the write in setDataTargetValues.
                        return;
                    }else{
                        dismissLoading();
                        FToast.showSuccess(DataTargetActivity.this,getString(R.string.set_save_success));
                        finish();
                    }
                }

                @Override
                public void onFailed(int code, Throwable e) {
                    // A server failure keeps the screen open and leaves the watch untouched.
                    dismissLoading();
                    FToast.showWarn(DataTargetActivity.this,getString(R.string.set_save_fail));

                }
            });
        });

        getDataTargetValues();

    }


    /**
     * Reads the current settings only when a watch is connected and it is not a W3 model; the
     * reply goes to this activity's onLeResponse, and errors go to onLeFailure, and both clear the
     * loading dialog shown here.
     */
    private void getDataTargetValues(){
        if(!WearManager.wz().isConnected()) return;
        if(WearManager.isW3Watch()) return; //W3 dont
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        DataParams params = DataParams.build2AE3(CMD.GET_DATA_TARGET, null);
        WearManager.wz().sendData(params, this);
    }

    /**
     * Packs the targets into the watch payload: the calorie target in two bytes, then one byte
     * each for distance, stand count, minutes, ring, vibration and notice, eight bytes in all, in
     * the same order onLeResponse reads them back. Float targets are cut to int first, so 300.0
     * calories becomes 300. On success the screen closes.
     */
    private void setDataTargetValues(OnLeSendCallBack callBack){
        byte[] cal = DataUtil.intToByteLittle((int)info.getConsumetarget(), 2);
        // Distance goes into a single byte, which holds the picker's range of 1 to 40.
        byte[] km =  DataUtil.intToByteLittle((int)info.getDistancetarget(), 1);
        byte[] stand =DataUtil.intToByteLittle(info.getStandtimes(), 1);
        byte[] time = DataUtil. intToByteLittle(info.getTimetarget(), 1);
        // Each switch is sent as 1 when checked and 0 when not.
        byte[] ring = DataUtil.intToByteLittle(setRingView.isSwChecked()?1:0, 1);
        byte[] vib = DataUtil.intToByteLittle(setVibView.isSwChecked()?1:0, 1);
        byte[] notice = DataUtil.intToByteLittle(setNoticeView.isSwChecked()?1:0, 1);
        byte[]  datas = DataUtil.byteMergerAll(cal,km,stand,time,ring,vib,notice);

        DataParams params = DataParams.build2AE4(CMD.SET_DATA_TARGET, datas);
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                dismissLoading();
                // A reply the watch marks as unsuccessful keeps the screen open, and the optional
                // callback gets onLeFailure; only a successful reply reaches finish().
                if(!res.isSuccess()){
                    FToast.showWarn(DataTargetActivity.this,getString(com.velrobex.watch.smart.R.string.setting_fail));
                    if(callBack!=null){
                        callBack.onLeFailure(0,"fail");
                    }
                    return;
                }else{
                    FToast.showSuccess(DataTargetActivity.this,getString(R.string.set_save_success));
                }
                if(callBack!=null){
                    callBack.onLeResponse(res);
                }
               finish();
            }

            // A send failure only clears the loading dialog and shows a warning, and the screen
            // stays open.
            @Override
            public void onLeFailure(int error, String e) {
                dismissLoading();
                FToast.showWarn(DataTargetActivity.this,getString(com.velrobex.watch.smart.R.string.setting_fail));

            }
        });

    }

    /************************************************************显示 **********************************************************************************/
    /**
     * 设置属性值
     */
    private DataValuePicker showValuePicket() {
        // Any picker still showing is dismissed before a new one is built, so only one picker at a
        // time uses the shared lists.
        if (dataValuePicker != null) {
            dataValuePicker.dismiss();
            dataValuePicker = null;
        }
        dataValuePicker = new DataValuePicker(this);
        return dataValuePicker;
    }


    /**
     * 卡路里消耗值
     *
     * @param cal
     */
    private void setCalValue(float cal) {

        // The row text and the profile are updated together, so the value shown is the value Save
        // will send; the label drops decimals.
        setCalView.setRightSubText(((int)cal) +" "+calunit);
        info.setConsumetarget(cal);
    }

    private void setKmValue(float km) {
        // The km label uses the same formatter as the picker labels, so the row reads the same as
        // its picker entry.
        String kmstr= UnitSetting.unitKm().formatKmValue(km);
        setKmView.setRightSubText(kmstr +" "+kmunit);
        info.setDistancetarget(km);

    }

    private void setStandValue(int stand) {
        setStandView.setRightSubText((stand) + " " + ciunit);
        info.setStandtimes(stand);

    }

    private void setTimeValue(int time) {
        setTimeView.setRightSubText((time )+" "+timeunit);
        info.setTimetarget(time);

    }

    private void setSettingRing(int code) {
        // The raw code is kept as the view tag, and the switch is checked only for code 1; any
        // other value shows it as off.
        setRingView.setTag(code);
        setRingView.setCheckedNoEvent(code==1);
    }

    private void setSettingVib(int code) {
        setVibView.setTag(code);
        setVibView.setCheckedNoEvent(code==1);
    }

    private void setSettingNotic(int code) {
        setNoticeView.setTag(code);
        setNoticeView.setCheckedNoEvent(code==1);
    }


    @Override
    public void onLeResponse(LeResponse<byte[]> res) {
        // The loading dialog from getDataTargetValues is cleared before parsing, so it closes even
        // when the body is missing or short.
        dismissLoading();
        try {
            byte[] datas = res.getBody();
            if (datas == null) return;

            // Replies shorter than eight bytes are ignored, and the switches keep their current
            // state.
            if (datas.length < 8) return;
            byte[] caly = DataUtil.readByteArry(datas, 0, 2);
            float f = DataUtil.bytesIntLittle(caly, 2);
            // Bytes 2 through 7 go into other[0] to other[5]; indexes 3, 4 and 5, which are bytes
            // 5, 6 and 7, hold ring, vibration and notice, in the same order setDataTargetValues
            // writes them.
            int[] other = {0, 0, 0, 0, 0, 0};
            for (int i = 2; i < datas.length; i++) {
                byte[] dd = DataUtil.readByteArry(datas, i, 1);
                other[i - 2] = DataUtil.bytesIntLittle(dd, 1);
            }
            setSettingRing(other[3]);
            setSettingVib(other[4]);
            setSettingNotic(other[5]);

        }catch (Exception e){
            // A parse error is only printed, and the switches keep whatever state they had.
            e.printStackTrace();
        }
    }

    @Override
    public void onLeProgress(long size, long address, long speek) {

    }

    @Override
    public void onLeFailure(int error, String e) {
        // A failed read only clears the loading dialog, so the switches stay off.
        dismissLoading();
    }

    @Override
    public void onChanged(int state) {

    }
}
