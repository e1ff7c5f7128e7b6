/*
 * Reads three SO2 settings from the watch, shows them in three controls and writes them back when
 * the user leaves after changing any of them. The settings are a rate choice, an on/off flag and a
 * seek bar value labelled 90 to 99. onCreate builds the labels and sets defaults, then sends a get
 * command whose reply comes back to this activity's own onLeResponse or onLeFailure. Each setter
 * stores its value in the control's tag and marks the screen as edited. The reply handler clears
 * that mark after applying the device values, so only user changes count. onBackPressed packs the
 * current values into two or three bytes and sends them, finishing either way.
 */
package com.velrobex.watch.smart.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.dialog.HeartSo2Dialog;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.progress.ValueSeekBar;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.alvivik.wear.api.CMD;

/**
 * Implements the byte-array send callback so the reply to getSo2Value lands in this class's
 * onLeResponse and onLeFailure.
 */
public class Sao2SettingActivity extends BasicSettingActivity implements OnLeSendCallBack<byte[]> {


    /**
     * The tag holds the selected index into rateArrs, which setSo2AllValue reads back as the rate
     * byte.
     */
    private OptionView soRateView;
    /**
     * The tag holds the raw on/off code, 1 meaning on, which is sent back unchanged.
     */
    private OptionView soOpenView;
    private ValueSeekBar seekBar;

    /**
     * Row holding the ten number labels drawn under the seek bar.
     */
    private LinearLayout barLableView;
    private LinearLayout.LayoutParams layoutParams;
    private String rateUnit;
    /**
     * Index 0 is shown as is, and the other entries are inserted into rateUnit.
     */
    private String [] rateArrs;

    /**
     * Set by every setter and cleared after defaults and after a device reply, so true means the
     * user changed something since the last load.
     */
    private boolean isEdit;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_saosetting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        soRateView = findViewById(R.id.so2_rate);
        soOpenView = findViewById(R.id.so2_open);
        seekBar = findViewById(R.id.so2_seek);
        barLableView = findViewById(R.id.progess_lables);

        rateArrs = getResources().getStringArray(R.array.heart_so2_rates);
        rateUnit = getString(R.string.heart_rate_uni2t);

        // Width 0 with weight 1 gives each of the ten labels an equal share of the row; one params
        // object is shared by all of them.
        layoutParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;

        barLableView.removeAllViews();
        // Produces the labels 90 through 99: i = 0 gives "90" and i = 9 gives "99".
        for (int i=0;i<10;i++){
            int number= 90+i;
            TextView itemview = new TextView(this);
            itemview.setText(""+number);
            itemview.setGravity(Gravity.CENTER);
            itemview.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            itemview.setTextColor(Color.parseColor("#888888"));
            barLableView.addView(itemview,layoutParams);
        }

        // Defaults shown until the device answers; they count as no edit, so leaving before a
        // response writes nothing.
        setRateValue(0);
        setSo2Open(0);
        setSo2Progress(90);
        isEdit=false;

        // Shows a loading dialog that onLeResponse or onLeFailure dismisses.
        getSo2Value();

        // The chosen dialog position becomes the rate index, and the dialog title reuses the row's
        // left label.
        soRateView.setOnClickListener(v -> {
            new HeartSo2Dialog(this)
                    .setSo2ItemClickListener((dialog, position, lable) -> {
                        dialog.dismiss();
                        setRateValue(position);
                    })
                    .setTitleText(soRateView.getLeftLableText().toString())
                    .show();
        });

        soOpenView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int code = isChecked ? 1 : 0;
                setSo2Open(code);
            }
        });

        // Only the final onSeek records a value; intermediate onSeeking calls while dragging are
        // ignored.
        seekBar.setOnProgressListener(new ValueSeekBar.OnProgressListener() {
            @Override
            public void onSeeking(int progress, int value) {

            }

            @Override
            public void onSeek(int progress, int value) {
                setSo2Progress(value);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With changes pending, the screen stays open until the write is answered and then
        // finishes on success or failure alike. Without changes it closes at once.
        if(isEdit){
            setSo2AllValue(new OnSendCallBackIml<Integer>() {
                @Override
                public void onLeResponse(LeResponse<Integer> res) {
                    finish();
                }

                @Override
                public void onLeFailure(int error, String e) {
                    finish();
                }
            });
        }else {
            finish();
        }
    }

    private void setSo2AllValue(OnLeSendCallBack<Integer> callBack){
        // The casts unbox the Integer tags written by setRateValue and setSo2Open. The seek value
        // comes from the bar itself rather than from its tag.
        int rate = (int) soRateView.getTag();
        int open = (int) soOpenView.getTag();
        int progress = seekBar.getValueProgress();

        setSo2Value(rate,open,progress,callBack);
    }

    private void getSo2Value(){
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        DataParams params = DataParams.build2AE3(CMD.GET_SO2_VALUE,null);
        WearManager.wz().sendData(params,this);
    }

    private void setSo2Value(int rate,int open,int progress,OnLeSendCallBack<Integer> callBack){
        // Each value becomes one little-endian byte, so the payload is [rate, open, progress]; for
        // example rate 2, open 1, progress 95 gives {2, 1, 95}.
        byte[] rateby = DataUtil.intToByteLittle(rate, 1);
        byte[] openby = DataUtil.intToByteLittle(open, 1);
        byte[] progresby = DataUtil.intToByteLittle(progress, 1);

        byte[] datas = DataUtil.byteMergerAll(
                rateby,
                openby,
                progresby
        );

        // When the switch is off the progress byte is left out, so rate 2 and open 0 send just {2,
        // 0}.
        if(open == 0){
            datas =  DataUtil.byteMergerAll(
                    rateby,
                    openby
            );
        }

        showLoading(getString(R.string.setting_loading)).show();
        DataParams params = DataParams.build2AE4(CMD.SET_SO2_VALUE,datas);
        // A success response shows a success toast and forwards to callBack. An unsuccessful
        // response forwards onLeFailure(-1, ""), and a transport failure forwards its own error,
        // both after a failure toast. callBack may be null.
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                dismissLoading();
                if(res.isSuccess()){
                    FToast.showSuccess(Sao2SettingActivity.this,getString(R.string.setting_success));
                    if(callBack == null) return;
                    callBack.onLeResponse(res);
                }else {
                    FToast.showWrong(Sao2SettingActivity.this,getString(R.string.setting_fail));
                    if(callBack == null) return;
                    callBack.onLeFailure(-1,"");
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                dismissLoading();
                FToast.showWrong(Sao2SettingActivity.this,getString(R.string.setting_fail));
                if(callBack == null) return;
                callBack.onLeFailure(error,e);
            }
        });
    }

    private void setRateValue(int code){
        isEdit = true;
        soRateView.setTag(code);
        String lable;
        // code must be a valid index into rateArrs. For example code 3 shows
        // String.format(rateUnit, rateArrs[3]), while code 0 shows rateArrs[0] unformatted.
        if(code!=0){
            lable = String.format(rateUnit,rateArrs[code]) ;
        }else {
            lable = rateArrs[code];
        }
        soRateView.setRightSubText(lable);
    }

    private void setSo2Open(int code){
        isEdit = true;
        // Only code 1 shows as checked, but the tag keeps whatever code was given.
        soOpenView.setCheckedNoEvent(code == 1);
        soOpenView.setTag(code);
    }

    private void setSo2Progress(int value){
        isEdit = true;
        seekBar.setTag(value);
        seekBar.setValueProgress(value);
    }

    @Override
    public void onChanged(int state) {

    }

    @Override
    public void onLeResponse(LeResponse<byte[]> res) {
        dismissLoading();
        byte[] datas = res.getBody();
        // Same defaults as onCreate, used when the body is null or shorter than three bytes.
        int [] values = {0,0,90};

        if(datas!=null&&datas.length>=values.length){
            // Byte i maps to rate, open and progress in that order, each read as a single
            // little-endian byte.
            for (int i=0;i<values.length;i++){
                byte[] data1 = DataUtil.readByteArry(datas,i,1);
                values[i] = DataUtil.bytesIntLittle(data1,1);
            }
        }
        setRateValue(values[0]);
        setSo2Open(values[1]);
        setSo2Progress(values[2]);

        // Cleared last because the three setters above each set it.
        isEdit = false;
    }

    @Override
    public void onLeProgress(long total, long len, long speek) {

    }

    @Override
    public void onLeFailure(int error, String e) {
        // The onCreate defaults stay on screen and isEdit stays false, so back closes without
        // writing.
        dismissLoading();
        FToast.showSquare(this,getString(R.string.load_failed_text));
    }
}
