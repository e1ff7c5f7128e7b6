/*
 * Loads one TrainSetting object from TrainManager and shares it among three switch listeners, so
 * every save carries the current value of all three flags. Voice and screen changes go through
 * setSetting; the heart-rate change goes through syncSetting, whose callback reports success or
 * failure with a toast.
 */
package com.velrobex.watch.smart.train;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.train.TrainSetting;
import com.velrobex.watch.smart.train.view.TrainSetItemView;
import com.velrobex.watch.smart.trainservice.TrainManager;
import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainCallBack;
import com.velrobex.watch.widgets.toast.FToast;

/**
 * Training settings (/watch/TrainSettingActivity): voice prompts and keeping the screen on are
 * stored on the phone; the heart-rate alert is also sent to the watch.
 */
public class TrainSettingActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_train_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        TrainSetting setting = TrainManager.train().getSetting();
        TrainSetItemView voiceView = findViewById(R.id.train_set_voice);
        TrainSetItemView screenView = findViewById(R.id.train_set_screen);
        TrainSetItemView heartView = findViewById(R.id.train_set_heart);
        // setCheckedNoEvent sets the switches to the stored values without firing the listeners
        // below, so opening the page saves and syncs nothing.
        voiceView.getSwitchButton().setCheckedNoEvent(setting.isOpenVoice());
        screenView.getSwitchButton().setCheckedNoEvent(setting.isOpenScreenOn());
        heartView.getSwitchButton().setCheckedNoEvent(setting.isOpenMaxHeart());
        // Each toggle writes at once; there is no separate save step.
        voiceView.setOnOpenChangeListener((v, on) -> {
            setting.setOpenVoice(on);
            TrainManager.train().setSetting(setting);
        });
        screenView.setOnOpenChangeListener((v, on) -> {
            setting.setOpenScreenOn(on);
            TrainManager.train().setSetting(setting);
        });
        heartView.setOnOpenChangeListener((v, on) -> {
            // The flag is set on the shared object before the sync starts, whatever the watch
            // answers.
            setting.setOpenMaxHeart(on);
            TrainManager.train().syncSetting(setting, new OnWatchTrainCallBack() {
                @Override
                public void onSuccess() {
                    // TrainSettingActivity.this is needed because plain this here is the anonymous
                    // callback.
                    FToast.showSuccess(TrainSettingActivity.this, getString(R.string.setting_success));
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    FToast.showWarn(TrainSettingActivity.this, getString(R.string.setting_fail));
                }
            });
        });
    }
}
