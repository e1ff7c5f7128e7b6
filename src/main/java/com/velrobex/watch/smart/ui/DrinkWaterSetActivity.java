/*
 * Shows and toggles the watch's drink-water reminder. onCreate turns a notice label into a
 * clickable link to the water setting screen, then loadWaterSetting asks the watch for the
 * reminder state and sets the switch without firing its listener. Toggling sends the reminder
 * through setWaterRemind, which on success keeps the new state in the switch and the stored
 * WearSetting, and on any failure rolls both back to the opposite state. With no stored setting or
 * reminder, the switch is reset and the user is sent to the setting screen instead.
 */
package com.velrobex.watch.smart.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.water.WaterRemind;
import com.velrobex.watch.smart.ui.setting.WatchWaterSetting;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.alvivik.wear.api.CMD;

public class DrinkWaterSetActivity extends BasicSettingActivity {

    private OptionView openWaterView;
    private TextView noticeView;
    /**
     * The same handler serves as the link in the notice text, so tapping the link opens the water
     * setting screen.
     */
    private ClickableSpan clickableSpan=new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            gotoWaterSetting();
        }
    };

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_drinkwater;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openWaterView=findViewById(R.id.water_open);
        noticeView=findViewById(R.id.water_notice);
        String noticestr=getString(R.string.water_notice_lable);
        formatNoticeText(noticestr,noticeView,clickableSpan);
        loadWaterSetting();
        openWaterView.setOnCheckedChangeListener((compoundButton, ischeck) -> {
            WearSetting wearSetting = WearManager.wz().getWearSetting();
            // Both missing-data cases behave the same way: setCheckedNoEvent undoes the toggle
            // without re-entering this listener, then the setting screen opens.
            if (wearSetting == null) {
                openWaterView.setCheckedNoEvent(false);//先回退到原始状态
                gotoWaterSetting();
                return;
            }else if (wearSetting.getWaterRemind() == null) {
                openWaterView.setCheckedNoEvent(false);//先回退到原始状态
                gotoWaterSetting();
                return;
            }
            //设置饮水提醒
            wearSetting.getWaterRemind().setOpen(ischeck);
            // The reminder's open flag was already set to the new value just above; setWaterRemind
            // also receives the switch's current state as the target it keeps on success or
            // inverts on failure.
            setWaterRemind(wearSetting.getWaterRemind(), openWaterView.isSwChecked(), null);

        });

    }

    private void gotoWaterSetting() {
        FRouter.build("/ui/WaterWatchSetActvity").navigation();
    }


    private void loadWaterSetting() {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        // The query carries no payload; its reply is read only through isSuccess.
        DataParams params=DataParams.build2AE3(CMD.GET_WATER_STATE,null);
        WearManager.wz().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                dismissLoading();
                // A successful reply counts as "reminder on" and any other reply as "off". The
                // stored reminder is updated only when both the setting and its reminder exist.
                openWaterView.setCheckedNoEvent(res.isSuccess());
                WearSetting wearSetting = WearManager.wz().getWearSetting();
                if (wearSetting != null) {
                    if (wearSetting.getWaterRemind() != null) {
                        WaterRemind remind = wearSetting.getWaterRemind();
                        remind.setOpen(res.isSuccess());
                        WearManager.wz().upDateWearSetting(wearSetting);
                    }

                }

            }

            @Override
            public void onLeFailure(int error, String msg) {
                // A transport failure leaves the switch as it was and only shows a load-failed
                // toast.
                dismissLoading();
                FToast.showWrong(DrinkWaterSetActivity.this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
            }
        });

    }
    /**
     * isopen is the target state and callBack is optional (null from onCreate). Rollback sets
     * !isopen, taking the prior state as the opposite; for example, isopen=true with a failed
     * reply leaves the switch off and stores open=false.
     */
    private void setWaterRemind(WaterRemind remind,boolean isopen, OnLeSendCallBack callBack){
        showLoading(getString(R.string.setting_loading)).show();
        WatchWaterSetting.setWaterRemind(remind, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                dismissLoading();
                if (res.isSuccess()){
                    if (callBack!=null){
                        callBack.onLeResponse(res);
                    }
                    openWaterView.setCheckedNoEvent(isopen);
                    remind.setOpen(isopen);
                    WearSetting wearSetting=WearManager.wz().getWearSetting();
                    if (wearSetting!=null){
                        wearSetting.setWaterRemind(remind);
                        WearManager.wz().upDateWearSetting(wearSetting);
                    }
                    FToast.showSuccess(DrinkWaterSetActivity.this,getString(R.string.setting_success));
                }else {
                    FToast.showWrong(DrinkWaterSetActivity.this,getString(R.string.setting_fail));
                    if (callBack!=null){
                        callBack.onLeFailure(0,"fail");
                    }
                    //设置失败回退到原始状态
                    openWaterView.setCheckedNoEvent(!isopen);
                    remind.setOpen(!isopen);
                    WearSetting wearSetting=WearManager.wz().getWearSetting();
                    if (wearSetting!=null){
                        wearSetting.setWaterRemind(remind);
                        WearManager.wz().upDateWearSetting(wearSetting);
                    }
                }
            }

            // Same rollback as a failed reply, except that the loading dialog is dismissed after
            // the state is restored, and the callback receives the real error code and message.
            @Override
            public void onLeFailure(int error, String msg) {
                //设置失败回退到原始状态
                openWaterView.setCheckedNoEvent(!isopen);
                remind.setOpen(!isopen);
                WearSetting wearSetting=WearManager.wz().getWearSetting();
                if (wearSetting!=null){
                    wearSetting.setWaterRemind(remind);
                    WearManager.wz().upDateWearSetting(wearSetting);
                }
                dismissLoading();
                FToast.showWrong(DrinkWaterSetActivity.this,getString(R.string.setting_fail));
                if (callBack!=null){
                    callBack.onLeFailure(error,msg);
                }
            }
        });
    }

    /**
     * Removes 《 and 》 and styles the text from the index of 《 in the input to the end of the
     * stripped text. For example, "Tap 《Settings》" becomes "Tap Settings" (12 chars) with bstart=4
     * and bend=12, so "Settings" is the link; any text after 》 also falls inside the span.
     */
    public static void formatNoticeText(String text, TextView textview, ClickableSpan click1){

        SpannableStringBuilder builder = new SpannableStringBuilder(text.replace("《","").replace("》",""));
        String replaceText=builder.toString();
        int bstart = text.indexOf("《");
        int bend = replaceText.length();
        builder.setSpan(click1, bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        UnderlineSpan underlineSpan=new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link range in the paint's link colour with no underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(underlineSpan, bstart,bend, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor("#3549FF"));
        builder.setSpan(foregroundColorSpan,bstart,bend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the selection background that a tapped link would
        // otherwise show.
        textview.setHighlightColor(Color.TRANSPARENT);
        textview.setText(builder);
    }
}
