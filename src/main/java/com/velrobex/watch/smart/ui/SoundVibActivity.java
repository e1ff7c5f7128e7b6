/*
 * Shows the watch's system, ring and media volumes on 0 to 100 bars, plus ring and vibrate
 * switches. Every change is written immediately through one OptionSetting. onCreate seeds zero
 * values, wires the listeners, then requests the current values, which arrive in this class's
 * onSounds or onLeFailure. Each bar's tag keeps its last confirmed value so a failed write can put
 * the bar back. A failed switch write restores the opposite of the state the user picked. Write
 * handlers show a loading dialog that each of their outcomes dismisses.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.setting.OptionSetting;
import com.velrobex.watch.smart.ui.setting.Setting;
import com.velrobex.watch.smart.view.SeekBarOption;
import com.velrobex.watch.widgets.progress.RaduisSeekBar;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;

/**
 * Implements the sound-read callback so setting.getSoundValues(this) delivers its result here.
 */
public class SoundVibActivity extends BasicSettingActivity implements Setting.OnGetSoundCallBack {

    private SeekBarOption sysBarView;
    private SeekBarOption ringBarView;
    private SeekBarOption mediaBarView;
    private OptionView ringSwView;
    private OptionView vibrateSwView;

    /**
     * Used for the initial read and for every write from the five controls.
     */
    private OptionSetting setting;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_sound_vib;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sysBarView = findViewById(R.id.sys_bar);
        ringBarView = findViewById(R.id.ring_bar);
        mediaBarView = findViewById(R.id.media_bar);
        ringSwView = findViewById(R.id.ring_sw);
        vibrateSwView = findViewById(R.id.vibrate_sw);

        setting = new OptionSetting();

        // All three bars span 0 to 100.
        sysBarView.setBarMax(100);
        sysBarView.setvMin(0);
        ringBarView.setBarMax(100);
        ringBarView.setvMin(0);
        mediaBarView.setBarMax(100);
        mediaBarView.setvMin(0);

        // Also seeds the tags, because the failure handlers cast getTag() to int and a null tag
        // would throw on unboxing.
        setSysBarValue(0);
        setRingBarValue(0);
        setMediaBarValue(0);

        setRingSoundOpen(0);
        setVibrateSoundOpen(0);

        // Writes channel 0 for system volume. On success the bar takes value2 from the callback
        // and updates its tag. On failure it returns to the tag's last confirmed value.
        sysBarView.setOnProgressListener(new OnProgressListener(){
            @Override
            public void onSeek(int progress, int value) {
                showLoading(getString(R.string.setting_loading)).show();
                setting.setSoundValue(0, value, new Setting.OnSetSoundCallBack() {
                    @Override
                    public void onSounds(int value1, int value2) {
                        dismissLoading();
                        setSysBarValue(value2);
                        FToast.showSuccess(SoundVibActivity.this,getString(R.string.setting_success));
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        dismissLoading();
                        setSysBarValue((int) sysBarView.getTag());
                        FToast.showWrong(SoundVibActivity.this,getString(R.string.setting_fail));
                    }
                });
            }
        });

        // Same pattern as the system bar, using channel 1 for ring volume.
        ringBarView.setOnProgressListener(new OnProgressListener(){
            @Override
            public void onSeek(int progress, int value) {
                showLoading(getString(R.string.setting_loading)).show();
                setting.setSoundValue(1, value, new Setting.OnSetSoundCallBack() {
                    @Override
                    public void onSounds(int value1, int value2) {
                        dismissLoading();
                        setRingBarValue(value2);
                        FToast.showSuccess(SoundVibActivity.this,getString(R.string.setting_success));
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        dismissLoading();
                        setRingBarValue((int) ringBarView.getTag());
                        FToast.showWrong(SoundVibActivity.this,getString(R.string.setting_fail));
                    }
                });
            }
        });

        // Same pattern, using channel 2 for media volume.
        mediaBarView.setOnProgressListener(new OnProgressListener(){
            @Override
            public void onSeek(int progress, int value) {
                showLoading(getString(R.string.setting_loading)).show();
                setting.setSoundValue(2, value, new Setting.OnSetSoundCallBack() {
                    @Override
                    public void onSounds(int value1, int value2) {
                        dismissLoading();
                        setMediaBarValue(value2);
                        FToast.showSuccess(SoundVibActivity.this,getString(R.string.setting_success));
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        dismissLoading();
                        setMediaBarValue((int) mediaBarView.getTag());
                        FToast.showWrong(SoundVibActivity.this,getString(R.string.setting_fail));
                    }
                });
            }
        });

        ringSwView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setSoundOpenValue always takes both flags, so the vibrate flag is read from the
                // other switch's current state.
                int ring = isChecked?1:0;
                int vibrate = vibrateSwView.isSwChecked()?1:0;
                showLoading(getString(R.string.setting_loading)).show();
                setting.setSoundOpenValue(ring, vibrate, new Setting.OnSetSoundCallBack() {
                    @Override
                    public void onSounds(int value1, int value2) {
                        dismissLoading();
                        // On success, value1 is treated as the ring flag here, while the vibrate
                        // handler below uses value2 for vibrate.
                        setRingSoundOpen(value1);
                        FToast.showSuccess(SoundVibActivity.this,getString(R.string.setting_success));
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        dismissLoading();
                        // Restores the state the switch had before the user toggled it.
                        ringSwView.setCheckedNoEvent(!isChecked);
                        FToast.showWrong(SoundVibActivity.this,getString(R.string.setting_fail));
                    }
                });
            }
        });
        vibrateSwView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the ring handler: this switch supplies vibrate and the ring switch
                // supplies the other flag.
                int vibrate = isChecked?1:0;
                int ring = ringSwView.isSwChecked()?1:0;
                showLoading(getString(R.string.setting_loading)).show();
                setting.setSoundOpenValue(ring, vibrate, new Setting.OnSetSoundCallBack() {
                    @Override
                    public void onSounds(int value1, int value2) {
                        dismissLoading();
                        setVibrateSoundOpen(value2);
                        FToast.showSuccess(SoundVibActivity.this,getString(R.string.setting_success));
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        dismissLoading();
                        // Restores the vibrate switch's previous state after a failed write.
                        vibrateSwView.setCheckedNoEvent(!isChecked);
                        FToast.showWrong(SoundVibActivity.this,getString(R.string.setting_fail));
                    }
                });
            }
        });

        // Requested only after the listeners are wired; the dialog is dismissed in onSounds or
        // onLeFailure.
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        setting.getSoundValues(this);
    }

    /**
     * The tag records the value shown, which becomes the rollback point for the next failed write.
     */
    private void setSysBarValue(int value){
        sysBarView.setValueProgress(value);
        sysBarView.setTag(value);
    }

    private void setRingBarValue(int value){
        ringBarView.setValueProgress(value);
        ringBarView.setTag(value);
    }
    private void setMediaBarValue(int value){
        mediaBarView.setValueProgress(value);
        mediaBarView.setTag(value);
    }

    /**
     * Only 1 turns the switch on, and any other value shows it off.
     */
    private void setRingSoundOpen(int value){
        ringSwView.setCheckedNoEvent(value==1);
    }

    private void setVibrateSoundOpen(int value){
        vibrateSwView.setCheckedNoEvent(value==1);
    }

    @Override
    public void onSounds(int sysValue, int ringValue, int mediaValue, int ringOpen, int vibrateOpen) {
        // Replaces all five controls and all three bar tags with the values read from the device.
        dismissLoading();
        setSysBarValue(sysValue);
        setRingBarValue(ringValue);
        setMediaBarValue(mediaValue);
        setRingSoundOpen(ringOpen);
        setVibrateSoundOpen(vibrateOpen);
    }

    @Override
    public void onLeFailure(int code, String msg) {
        // On a failed read the zero placeholders stay in place.
        dismissLoading();
        FToast.showSquare(this,getString(R.string.load_failed_text));
    }

    /**
     * Empty adapter so the anonymous bar listeners only need to override onSeek.
     */
    private class OnProgressListener implements RaduisSeekBar.OnProgressListener{

        @Override
        public void onSeeking(int progress, int value) {

        }

        @Override
        public void onSeek(int progress, int value) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back handling runs first, then any loading dialog still open from a pending write is
        // closed.
        dismissLoading();
    }
}
