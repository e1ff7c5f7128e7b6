/*
 * Reads the watch's heart-rate settings, lets the user change them, and writes them back when the
 * screen is left. Each OptionView keeps its current value in its tag: the rate code, the on/off
 * code, and a RangeItem holding range type and time. onCreate fills in defaults, then sends a read
 * command whose reply, handled in onLeResponse, replaces them. The setters mark the screen as
 * edited, so isEdit is cleared after loading. A back press with changes sends all values and
 * finishes whether the write succeeds or fails.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.dialog.HeartRangePicker;
import com.velrobex.watch.smart.dialog.HeartRateDialog;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.alvivik.wear.api.CMD;

public class HeartSettingActivity extends BasicSettingActivity implements OnLeSendCallBack<byte[]>{

    private OptionView rateView,openView,rangeView;
    private String [] rateArrs,rangeVounts;
    private String rateUnit,rangeUnit;
    private boolean isEdit;
    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_heartsetting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rateView=(OptionView)findViewById(R.id.heart_rate);
        openView=(OptionView)findViewById(R.id.heart_open);
        rangeView=(OptionView)findViewById(R.id.heart_range);
        rateArrs=getResources().getStringArray(R.array.heart_rates);
        rangeVounts=getResources().getStringArray(R.array.heart_range1);
        rateUnit=getString(R.string.heart_rate_uni2t);
        rangeUnit=getString(R.string.heart_rang_unit);
        // These defaults set every tag before any listener can fire, so the casts in
        // setHeartAllValue always find a value.
        setRateValue(0);
        setHeartOpen(0);
        setRangeValue(new HeartRangePicker.RangeItem(0,30));
        // Each setter above sets isEdit, so it is cleared here to count the defaults as unchanged.
        isEdit=false;
        rateView.setOnClickListener(v -> {
                    new HeartRateDialog(HeartSettingActivity.this)
                            .setRateItemClickListener((dialog, code, lable) -> {
                                dialog.dismiss();
                                setRateValue(code);
                            })
                            .setTitleText(rateView.getLeftLableText().toString())
                            .show();
            });

        openView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the switch to the 1/0 code that is stored in the tag and sent to the watch.
                int code=isChecked?1:0;
                setHeartOpen(code);
            }
        });

        rangeView.setOnClickListener(v -> {
            new HeartRangePicker(this)
                    .setRangeItem((HeartRangePicker.RangeItem)rangeView.getTag())
                    .setTitleText(rangeView.getLeftLableText())
                    .setOnSelectItemListener((dialog, item) -> {
                        dialog.dismiss();
                        setRangeValue(item);
                    })
                    .show();
        });

        // Shows a loading dialog and requests the stored values; the reply arrives in onLeResponse
        // or onLeFailure.
        getHeartValue();
    }

    private void getHeartValue(){
        showLoading("").show();
        DataParams params= DataParams.build2AE3(CMD.GET_HERAT_VALUE,null);
        WearManager.wz().sendData(params,this);
    }

    @Override
    public void onBackPressed() {
        if(isEdit){
            // finish runs in both callbacks, so a failed write still closes the screen.
            setHeartAllValue(new OnSendCallBackIml<Integer>() {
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
            super.onBackPressed();
        }

    }

    private void setHeartAllValue(final OnLeSendCallBack<Integer> callBack){
        // Unboxes the tags written by setRateValue and setHeartOpen, the only places that set
        // them.
        final int rate=(int)rateView.getTag();
        final int open=(int)openView.getTag();
        final HeartRangePicker.RangeItem item=(HeartRangePicker.RangeItem)rangeView.getTag();
        setHeartValue(rate,open,item.getType(),item.getValue(),callBack);
    }

    /**
     * Packs rate, open, range type and time as one little-endian byte each, in that order; e.g.
     * (2,1,0,15) gives the bytes 2,1,0,15.
     */
    private void setHeartValue(int rate, int open, int rang, int time,final OnLeSendCallBack<Integer> callBack){
        Log.e("心率设置: ",rate+"==="+open+"==="+rang+"==="+time);
        final byte[] rateby= DataUtil.intToByteLittle(rate,1);
        final byte[] openby=DataUtil.intToByteLittle(open,1);
        final byte[] rangby=DataUtil.intToByteLittle(rang,1);
        final byte[] timeby=DataUtil.intToByteLittle(open==0?0:time,1);
        byte[] datas=DataUtil.byteMergerAll(rateby,openby,rangby,timeby);
        // With the switch off only the rate and open bytes are sent, so range and time are left
        // out of the payload.
        if(open==0){
            datas= DataUtil.byteMergerAll(rateby,openby);
        }
        showLoading(getString(R.string.setting_loading)).show();
        DataParams params=DataParams.build2AE4(CMD.SET_HERAT_VALUE,datas);
        WearManager.wz().sendData(params, new OnSendCallBackIml<Integer>() {
            @Override
            public void onLeResponse(LeResponse<Integer> res) {
                dismissLoading();
                // A reply that is not a success is passed on as failure code -1 with an empty
                // message.
                if(res.isSuccess()){
                    FToast.showSuccess(HeartSettingActivity.this,getString(R.string.setting_success));
                    if(callBack!=null) callBack.onLeResponse(res);
                }else {
                    FToast.showWrong(HeartSettingActivity.this,getString(R.string.setting_fail));
                    if(callBack!=null) callBack.onLeFailure(-1,"");
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                dismissLoading();
                if(callBack!=null) callBack.onLeFailure(error,e);
                FToast.showWrong(HeartSettingActivity.this,getString(R.string.setting_fail));
            }
        });
    }

    private void setRateValue(int code){
        isEdit=true;
        rateView.setTag(code);
        String lable="";
        if(code!=0){
            lable=String.format(rateUnit,rateArrs[code]);
        }else {
            lable=rateArrs[code];
        }
        rateView.setRightSubText(lable);
    }

    private void setHeartOpen(int code){
        isEdit=true;
        openView.setCheckedNoEvent(code==1);
        openView.setTag(code);
    }

    private void setRangeValue(final HeartRangePicker.RangeItem item){
        isEdit=true;
        int type=item.getType();
        // Inverts the type for the label lookup and clamps negatives to 0: type 0 reads label 1,
        // type 1 reads label 0, and type 2 gives -1, so label 0. The item keeps its own type for
        // sending.
        type=1-item.getType()<0?0:1-item.getType();
        int value=item.getValue();
        // A computed index past the end of the array falls back to label 0.
        final String lable1=rangeVounts[type>=rangeVounts.length?0:type];
        final String lable2=String.format(rangeUnit,""+value);
        item.setLable1(lable1);
        item.setLable2(lable2);
        rangeView.setTag(item);
        rangeView.setRightSubText(lable1+" "+lable2);
    }

    @Override
    public void onChanged(int state) {

    }

    @Override
    public void onLeResponse(LeResponse<byte[]> res) {
        dismissLoading();
        final byte[] datas=res.getBody();
        // Used when the body is missing or shorter than four bytes: rate 0, off, range type 0,
        // time 30.
        int [] values=new int[]{0,0,0,30};
        if(datas!=null&&datas.length>=values.length){
            for(int i=0;i<values.length;i++){
                // Byte i of the body fills field i; any bytes after the fourth are ignored.
                byte[] data1=DataUtil.readByteArry(datas,i,1);
                int value=DataUtil.bytesIntLittle(data1,1);
                values[i]=value;
            }
        }
        setRateValue(values[0]);
        setHeartOpen(values[1]);
        setRangeValue(new HeartRangePicker.RangeItem(values[2],values[3]));
        // Cleared after applying, because the setters mark the screen edited; only later user
        // changes should trigger a write on back.
        isEdit=false;
    }

    @Override
    public void onLeProgress(long total, long len, long speek) {

    }

    @Override
    public void onLeFailure(int error, String e) {
        // On a failed read the defaults stay and isEdit keeps the false set in onCreate, so back
        // press writes nothing.
        dismissLoading();
        FToast.showWrong(HeartSettingActivity.this,getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

}
