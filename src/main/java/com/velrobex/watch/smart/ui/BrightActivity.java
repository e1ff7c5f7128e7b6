/*
 * Edits three watch display settings: brightness on a slider, the screen-on duration chosen from
 * Bright codes, and an up-screen switch. onResume asks OptionSetting for the current values, and
 * onBrights writes all three into the controls. Each control sends its own change through
 * OptionSetting. On success the controls show the values from the callback. On failure the slider
 * returns to lastValue and the switch is flipped back. The duration row's view tag holds the
 * current Bright code, and both the switch and the dialog read it when they send a change.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.api.Bright;
import com.velrobex.watch.smart.dialog.BrightDialog;
import com.velrobex.watch.smart.ui.setting.OptionSetting;
import com.velrobex.watch.smart.ui.setting.Setting;
import com.velrobex.watch.smart.view.SeekBarOption;
import com.velrobex.watch.widgets.progress.RaduisSeekBar;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;

public class BrightActivity extends BasicSettingActivity implements
        RaduisSeekBar.OnProgressListener,
        Setting.OnGetBrightCallBack {

    private SeekBarOption progressBar;
    private OptionView optionMillisView, optionUpView;
    private BrightDialog optDialog;
    private OptionSetting setting;
    /**
     * The last slider value confirmed by the device, restored when a brightness change fails.
     */
    private int lastValue;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_bright;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = findViewById(R.id.progressbar);
        optionMillisView = findViewById(R.id.screen_millis);
        optionUpView = findViewById(R.id.open_up);
        setting = new OptionSetting();
        progressBar.setOnProgressListener(this);
        // The seek bar has 100 positions while its value range is 0 to 255. onSeek sends the
        // value, not the position.
        progressBar.getSeekBar().setMax(100);
        progressBar.getSeekBar().setvMin(0);
        progressBar.getSeekBar().setvMax(255);
        // These defaults run before the device answers. They also put an Integer into the duration
        // row's tag, so the (int) getTag() casts below do not fail.
        showSeconds(Bright.BRIGHT_0.getCode());
        openUpScreen(0);
        setValueProgress(0);
        optionMillisView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog();
            }
        });
        optionUpView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showLoading(getString(R.string.setting_loading)).show();
                // Sends the new switch state together with the currently stored duration code,
                // because setBrightUpScreen sets both at once.
                setting.setBrightUpScreen(isChecked, (int) optionMillisView.getTag(), new Setting.OnSetBrightCallBack() {
                    @Override
                    public void onBrights(int progress, int secondType, int open) {
                        FToast.showSuccess(BrightActivity.this, getString(R.string.setting_success));
                        dismissLoading();
                        openUpScreen(open);
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        dismissLoading();
                        // Reverts the switch without firing this listener again, which would
                        // otherwise send a second request.
                        optionUpView.setCheckedNoEvent(!isChecked);
                        FToast.showWrong(BrightActivity.this, getString(R.string.setting_fail));
                    }
                });
            }
        });
    }

    private void showOptionDialog() {
        // A new dialog is built on every open, preselected with the duration code stored in the
        // row's tag.
        optDialog = new BrightDialog(BrightActivity.this);
        optDialog.setTitleText(optionMillisView.getLeftLableText().toString());
        optDialog.setBright((int) optionMillisView.getTag());
        optDialog.setOnBrightItemListener(new BrightDialog.OnBrightItemListener() {
            @Override
            public void onItemBright(Bright bright, int position) {
                optDialog.dismiss();
                showLoading(getString(R.string.setting_loading)).show();
                // Sends the chosen duration along with the switch's current state. The row only
                // changes on success, through showSeconds.
                setting.setBrightUpScreen(optionUpView.getSwitchButton().isChecked(), bright.getCode(), new Setting.OnSetBrightCallBack() {
                    @Override
                    public void onBrights(int progress, int secondType, int open) {
                        FToast.showSuccess(BrightActivity.this, getString(R.string.setting_success));
                        dismissLoading();
                        showSeconds(secondType);
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        dismissLoading();
                        FToast.showWrong(BrightActivity.this, getString(R.string.setting_fail));
                    }
                });
            }
        });
        optDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading("");
        setting.getBright(this);
    }

    @Override
    public void onBrights(int progress, int secondType, int open) {
        dismissLoading();
        showSeconds(secondType);
        openUpScreen(open);
        setValueProgress(progress);
    }

    @Override
    public void onLeFailure(int code, String msg) {
        dismissLoading();

    }

    /**
     * Looks up the seconds for a Bright code and shows minutes once the value reaches 60, using
     * integer division. For example, 30 shows 30 seconds, 300 shows 5 minutes and 90 shows 1
     * minute. The code is then stored in the row's tag for later sends.
     */
    private void showSeconds(int type) {
        Bright bright = Bright.findBright(type);
        String unit = getString(R.string.time_second_unit);
        int value = bright.getSeconds();
        if (value >= 60) {
            unit = getString(R.string.time_minute_unit);
            value = value / 60;
        }
        optionMillisView.setRightSubText(value + unit);
        optionMillisView.setTag(type);
    }

    private void openUpScreen(int type) {
        // Any nonzero value counts as on. setCheckedNoEvent keeps the listener from sending a
        // request.
        optionUpView.setCheckedNoEvent(type != 0);
    }


    private void setValueProgress(int value) {
        progressBar.setValueProgress(value);
        lastValue = value;
    }

    /**
     * Left empty, so no request is sent while the slider is moving; only onSeek sends.
     */
    @Override
    public void onSeeking(int progress, int value) {

    }

    @Override
    public void onSeek(int progress, int value) {
        showLoading(getString(R.string.setting_loading)).show();
        // On success the slider takes the progress from the callback; on failure it returns to
        // lastValue.
        setting.setBrightProgress(value, new Setting.OnSetBrightCallBack() {
            @Override
            public void onBrights(int progress, int secondType, int open) {
                FToast.showSuccess(BrightActivity.this, getString(R.string.setting_success));
                dismissLoading();
                setValueProgress(progress);
            }

            @Override
            public void onLeFailure(int code, String msg) {
                dismissLoading();
                setValueProgress(lastValue);
                FToast.showWrong(BrightActivity.this, getString(R.string.setting_fail));
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes any loading indicator still showing after the default back handling.
        dismissLoading();
    }
}
