/*
 * Lets the user pick a daily step target from 500 to 50000, using a text field, minus and plus
 * buttons, and three switches sent as on/off flags. At start it fills the field from the logged-in
 * user's info. If a watch is connected and is not a W3 watch, it also asks the watch for its
 * values, and the reply in onLeResponse sets the switches. Saving first sends the edited user info
 * to the server. On success it either just finishes when no watch is connected, writes the target
 * and flags to the watch, or syncs the whole user info to a W3 watch. calStepInput, onChangeBtn
 * and lengthFilter keep the field and the button states inside the range.
 */
package com.velrobex.watch.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.CMD;

/**
 * des:步数目标设置
 */
public class StepTargetActivity extends ToolBarActivity implements OnLeSendCallBack<byte[]> {

    private ImageView cutBtn, addBtn;
    private EditText edtStep;
    private OptionView settingOp1, settingOp2, settingOp3;
    private Button saveButton;
    /**
     * Bounds for the target; the minus and plus buttons also step by MIN, so each tap moves the
     * value by 500.
     */
    private final int MAX = 50000;
    private final int MIN = 500;
    /**
     * The user info being edited. A blank UserInfo replaces it when none is logged in, so later
     * setSteptarget calls have an object to write to.
     */
    private UserInfo info;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_step_target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cutBtn = findViewById(R.id.cut_icon);
        addBtn = findViewById(R.id.add_icon);
        edtStep = findViewById(R.id.stepcount);
        settingOp1 = findViewById(R.id.step_stting1);
        settingOp2 = findViewById(R.id.step_stting2);
        settingOp3 = findViewById(R.id.step_stting3);
        saveButton = findViewById(R.id.save_setting);
        showTextIconBack();
        setTitleText(getString(R.string.set_targ_title));
        setOnLeftClickListener(v -> finish());
        UserInfo userInfo = NineSDK.login().getUserInfo();
        this.info = userInfo;
        if (info == null) {
            info = new UserInfo();
        }
        // Passing add 0 only clamps the stored target, so a stored 0 shows 500 and 60000 shows
        // 50000; the call also sets the button enabled states.
        edtStep.setText("" + calStepInput("" + info.getSteptarget(), 0));
        // All three switches start off and stay off unless the watch's reply says otherwise.
        setStepRing(0);
        setStepVib(0);
        setStepNotic(0);
        edtStep.setFilters(new InputFilter[]{lengthFilter});
        cutBtn.setOnClickListener(v -> {
            // For example, 800 minus 500 gives 300, which is clamped to 500, and the minus button
            // is disabled because 300 is not above MIN.
            int step = calStepInput(edtStep.getText().toString(), -MIN);
            setStepTarget(step);
        });
        addBtn.setOnClickListener(v -> {
            int step = calStepInput(edtStep.getText().toString(), +MIN);
            setStepTarget(step);
        });
        //保存数据
        saveButton.setOnClickListener(v -> {
            String targetstep = edtStep.getText().toString();
            // An empty field becomes "0", which fails the range check below and shows the min-max
            // message.
            targetstep = TextUtils.isEmpty(targetstep) ? "0" : targetstep;
            int steptarget = Integer.parseInt(targetstep);
            if (steptarget >= MIN && steptarget <= MAX) {
                if (info == null) return;
                info.setSteptarget(steptarget);
                showLoading(getString(R.string.set_save_ing)).show();
                NineSDK.login().editUserInfo(info, new OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String res) {
                        //reset info
                        NineSDK.login().getUserinfo(null);
                        if (!WearManager.wz().isConnected()) {
                            dismissLoading();
                            FToast.showSuccess(StepTargetActivity.this, getString(R.string.set_save_success));
                            finish();
                            return;
                        }
                        // Non-W3 watches get the target and flags through setTargetStepValues,
                        // which dismisses the dialog and finishes on its own; W3 watches get the
                        // full user info instead.
                        if (!WearManager.isW3Watch()){
                            setTargetStepValues(null);
                        }else {
                            WearManager.syncUserData(info,null);
                            dismissLoading();
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int code, Throwable e) {
                        dismissLoading();
                        FToast.showWarn(StepTargetActivity.this, getString(R.string.set_save_fail));
                    }
                });
            } else {
                String formatstr = getString(R.string.step_target_minmax);
                FToast.show(this, String.format(formatstr, "" + MIN + "-" + MAX));
            }

        });
        getTargetStepValues();
    }

    /**
     * The query is sent only when a non-W3 watch is connected; its reply or failure comes back to
     * this activity's own callbacks, and both dismiss the loading dialog.
     */
    private void getTargetStepValues() {
        if (WearManager.wz().isConnected() && !WearManager.isW3Watch()) {
            showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
            DataParams params = DataParams.build2AE3(CMD.GET_STEP_TARGET, null);
            WearManager.wz().sendData(params, this);
        }
    }

    /**
     * Builds a 7-byte payload: the target as 4 little-endian bytes, then one byte per switch (1
     * on, 0 off). For example, 8000 with only the first switch on gives 40 1F 00 00 01 00 00.
     */
    private void setTargetStepValues(OnLeSendCallBack callBack) {
        // The only caller is the save handler, which has already checked that the field holds a
        // value between MIN and MAX.
        int step = Integer.parseInt(edtStep.getText().toString());
        int set1 = settingOp1.isSwChecked() ? 1 : 0;
        int set2 = settingOp2.isSwChecked() ? 1 : 0;
        int set3 = settingOp3.isSwChecked() ? 1 : 0;
        byte[] stepby = DataUtil.intToByteLittle(step, 4);
        byte[] set1by = DataUtil.intToByteLittle(set1, 1);
        byte[] set2by = DataUtil.intToByteLittle(set2, 1);
        byte[] set3by = DataUtil.intToByteLittle(set3, 1);

        byte[] datas = DataUtil.byteMergerAll(stepby, set1by, set2by, set3by);
        DataParams params = DataParams.build2AE4(CMD.SET_STEP_TARGET, datas);
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                dismissLoading();
                if (!res.isSuccess()) {
                    FToast.showWarn(StepTargetActivity.this, getString(R.string.set_save_fail));
                    if (callBack != null) callBack.onLeFailure(0, "fail");
                    return;
                }
                FToast.showSuccess(StepTargetActivity.this, getString(R.string.set_save_success));
                if (callBack != null) callBack.onLeResponse(res);
                // The screen closes only when the watch accepts the data; after a rejection or
                // failure the user stays and can retry.
                finish();
            }

            @Override
            public void onLeFailure(int error, String e) {
                dismissLoading();
                FToast.showWarn(StepTargetActivity.this, getString(R.string.set_save_fail));
            }
        });
    }

    private void setStepTarget(int step) {
        edtStep.setText("" + step);
        edtStep.setSelection(edtStep.getText().length());
        // Keeps info in step with the buttons, although saving reads the field again before
        // sending.
        info.setSteptarget(step);
    }

    /**
     * Only a code of 1 checks the switch; the tag keeps the raw code. The vibration and notice
     * setters below follow the same rule.
     */
    private void setStepRing(int code) {
        settingOp1.setTag(code);
        settingOp1.setCheckedNoEvent(code == 1);
    }

    private void setStepVib(int code) {
        settingOp2.setTag(code);
        settingOp2.setCheckedNoEvent(code == 1);
    }

    private void setStepNotic(int code) {
        settingOp3.setTag(code);
        settingOp3.setCheckedNoEvent(code == 1);
    }

    /**
     * Parses the text, adds add, and updates the buttons from the unclamped sum before clamping it
     * to MIN..MAX. Empty or non-digit text resets the value to MIN. For example, "49800" plus 500
     * gives 50300, which disables the plus button and returns 50000.
     */
    private int calStepInput(String number, int add) {
        if (TextUtils.isEmpty(number) || !number.matches("[0-9]*")) {
            onChangeBtn(MIN);
            return MIN;
        }
        int no = Integer.parseInt(number);
        no = no + add;
        onChangeBtn(no);
        if (no > MAX) {
            return MAX;
        }
        if (no < MIN) {
            return MIN;
        }
        return no;
    }

    private void onChangeBtn(int steps) {
        cutBtn.setEnabled(steps > MIN);
        addBtn.setEnabled(steps < MAX);
    }

    /**
     * Builds the text the edit would produce and rejects the edit by returning "" if that text is
     * over 5 characters, has non-digits, or exceeds MAX; returning null accepts the edit
     * unchanged. For example, typing 1 after 5000 would make 50001, which is rejected.
     */
    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuffer resString = new StringBuffer(dest);
            resString.replace(dstart, dend, source.subSequence(start, end).toString());
            String dValue = resString.toString();
            if (dValue.length() > 5) return "";
            // When the result is empty, the edit is a deletion with an empty source, so returning
            // "" still lets the field be cleared.
            if (TextUtils.isEmpty(dValue) || !dValue.matches("[0-9]*")) return "";
            if (Integer.parseInt(dValue) > MAX) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void onChanged(int state) {
    }

    @Override
    public void onLeResponse(LeResponse<byte[]> res) {
        dismissLoading();
        try {
            byte[] datas = res.getBody();
            if (datas == null || datas.length < 7) return;
            byte[] stepby = DataUtil.readByteArry(datas, 0, 4);
            int targetstep = DataUtil.bytesIntLittle(stepby, 4);
            int[] other = new int[]{0, 0, 0};
            // Byte i goes to other[i - 4], so bytes 4, 5 and 6 drive the three switches.
            for (int i = 4; i < datas.length; i++) {
                byte[] dd = DataUtil.readByteArry(datas, i, 1);
                int value = DataUtil.bytesIntLittle(dd, 1);
                other[i - 4] = value;
            }
            setStepRing(other[0]);
            setStepVib(other[1]);
            setStepNotic(other[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeProgress(long total, long len, long speek) {

    }

    @Override
    public void onLeFailure(int error, String e) {
        dismissLoading();
        FToast.showWarn(this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }
}
