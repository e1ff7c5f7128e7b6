/*
 * Runs a live training session: on a fresh start it plays a countdown splash and starts recording
 * when the countdown ends. TrainManager then reports elapsed time, GPS fixes, route points, pause
 * and finish through the OnTrainRecordCallBack methods, and these draw onto the toolbar, the map
 * and the bottom stats view. The bottom sheet and the control panel take turns on screen:
 * showControllView hides the sheet and shows the panel, and showValueBottomView does the reverse.
 * Every message dialog goes through showMessage, so only one is open at a time. A recreated
 * activity skips the splash and ends the current record instead of resuming it.
 */
package com.velrobex.watch.smart.train;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.map.view.IMapEnge;
import com.velrobex.watch.map.view.UIMapOption;
import com.velrobex.watch.map.view.UIMapView;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.model.train.TrainRecord;
import com.velrobex.watch.smart.train.view.SplashSportView;
import com.velrobex.watch.smart.train.view.TrainControllView;
import com.velrobex.watch.smart.train.view.TrainToolBarView;
import com.velrobex.watch.smart.train.view.TrainingBottomView;
import com.velrobex.watch.smart.trainservice.TrainManager;
import com.velrobex.watch.smart.trainservice.callback.OnTrainRecordCallBack;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;

/**
 * Registered in onCreate as both the splash listener and TrainManager's record callback; apart
 * from the zeroed stats in onCreate, record data reaches the views through the callback methods
 * below.
 */
public class TrainPathLineActivity extends BasicActivity implements SplashSportView.OnSplashListener, OnTrainRecordCallBack {
    private UIMapView mapView;
    private IMapEnge iMapEnge;
    private SplashSportView splashView;
    private TrainControllView controllView;
    private TrainingBottomView bottomValueView;
    private TrainToolBarView toolBarView;
    private BottomSheetBehavior bottomSheetBehavior;
    private MessageDialog msgDialog;
    /**
     * False until the first location fix arrives; it makes the first-fix map draw and target setup
     * in onLocationChanged run once per activity instance.
     */
    private boolean isLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);
        toolBarView = findViewById(R.id.traintoolbar);
        mapView = findViewById(R.id.map_view);
        splashView = findViewById(R.id.splashtrain);
        controllView = findViewById(R.id.traincontrolview);
        bottomValueView = findViewById(R.id.trainbottomview);
        // The map view receives the saved state so it can restore itself, and the engine taken
        // from it right after is used for all later drawing.
        mapView.onCreate(savedInstanceState, 0);
        iMapEnge = mapView.getMapEnge();
        View sheetView = findViewById(R.id.bottom_sheet_view);
        bottomSheetBehavior = BottomSheetBehavior.from(sheetView);
        //获取传递过来的实体
        TrainRecord record = getIntent().getParcelableExtra("record");
        // On a fresh start TrainManager keeps the record that was passed in, so later reads such as
        // getTrainRecord() in onLocationChanged see this record.
        if (savedInstanceState == null) {
            TrainManager.train().setTrainRecord(record);
        }
        //保持亮屏
        mapView.setKeepScreenOn(TrainManager.train().getSetting().isOpenScreenOn());
        splashView.setOnSplashListener(this);

        UIMapOption option = new UIMapOption();
        option.setLocationType(5);
        option.setStartMarkerIcon(R.mipmap.start_location_icon);
        option.setEndMarkerIcon(R.mipmap.record_end_icon);
        option.setLocationIcon(R.mipmap.location_icon);
        option.setInterval(2000);
        option.setShowLocation(false);
        iMapEnge.initMap(option);
        // From here on TrainManager delivers record events to this activity.
        TrainManager.train().setOnTrainRecordCallBack(this);
        // The splash shows only on a fresh start, because a restored activity ends the record a
        // few lines below instead of restarting it.
        splashView.setVisibility(savedInstanceState != null ? View.GONE : View.VISIBLE);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Swiping the sheet fully away brings the control panel back. When
                // showControllView sets STATE_HIDDEN itself, it does not animate twice because it
                // only acts while the panel is GONE.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    showControllView();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        toolBarView.setRightImageListener((v) -> {
            // The toolbar's right image must carry a non-null Boolean tag, or this unboxing cast
            // throws; true opens the settings screen, false switches back to the control panel.
            boolean isSetting = (boolean) v.getTag();
            if (isSetting) {
                FRouter.build("/watch/TrainSettingActivity")
                        .navigation();
            } else {
                showControllView();
            }
        });

        // The switch control moves from the control panel to the expanded stats sheet.
        controllView.setOnSwitchListener((v) -> showValueBottomView());

        controllView.setOnLongClickListener(() -> {
            // A long press asks whether to finish. Cancel resumes recording with reStartRecord and
            // confirm calls finishRecord. The third argument 0 goes to the dialog's setMode.
            showMessage(getString(R.string.dialog_msg_finish1),
                    getString(R.string.dialog_msg_finish), 0)
                    .setCancelText(getString(R.string.dialog_run_cancel))
                    .setConfirmText(getString(R.string.dialog_run_ok))
                    .setOnCancelListener((dialog, whic) -> {
                        dialog.dismiss();
                        TrainManager.train().reStartRecord();
                    }).setOnConfirmListener((dialog, whic) -> {
                dialog.dismiss();
                TrainManager.train().finishRecord();
            }).show();

        });

        controllView.setOnLocationListener((v) -> {
            // Recentres the map on the current location.
            iMapEnge.moveLocation();
        });

        controllView.setOnStartListener((v) -> {
            TrainManager.train().reStartRecord();
        });

        controllView.setOnStopListener((v) -> {
            // Pausing goes through TrainManager, and the activity's view changes for a pause
            // happen in onPauseRecord.
            TrainManager.train().puaseRecord();
        });
        if (savedInstanceState == null) {
            //初始化gps信号
            toolBarView.setGpsRssi(0);
            // The session is prepared before the countdown, but startRecord is called only from
            // onFinish, once the splash completes.
            TrainManager.train().prepare();
            splashView.startSplash();
            // The stats sheet starts collapsed rather than hidden, so the control panel and a peek
            // of the sheet are both visible.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            //如果已经连接手表,就显示默认值，
            if (WearManager.wz().isConnected()) {
                // The stats are zeroed only while a watch is connected; otherwise they keep
                // whatever the layout shows.
                bottomValueView.setCalValue(0f);
                bottomValueView.setKmValue(0f);
                bottomValueView.setHeartValue(0);
            }
        }
        // On recreation the record is ended rather than continued, and the splash and prepare
        // steps above were skipped.
        if (savedInstanceState != null) {
            //界面恢复
            TrainManager.train().finishRecord();
        }
    }

    /**
     * Hides the sheet and, only if the panel is GONE, shows it with a 100 ms slide-up and switches
     * the toolbar to its settings icon; repeated calls while the panel is visible only re-set the
     * sheet state.
     */
    private void showControllView() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        if (controllView.getVisibility() == View.GONE) {
            controllView.setVisibility(View.VISIBLE);
            animationTopToBottom(controllView, 100, null);
            toolBarView.showSettingView(true);
        }
    }

    /**
     * Mirror of showControllView: expands the sheet and, only if the panel is VISIBLE, hides it
     * with a 100 ms slide-down and removes the toolbar's settings icon.
     */
    private void showValueBottomView() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (controllView.getVisibility() == View.VISIBLE) {
            controllView.setVisibility(View.GONE);
            animationBottomToTop(controllView, 100, null);
            toolBarView.showSettingView(false);
        }
    }

    @Override
    public void onSplashing(int index) {
        // Each splash step hands its index to TrainManager.speak.
        TrainManager.train().speak(index);
    }

    @Override
    public void onFinish() {
        splashView.setVisibility(View.GONE);
        // Recording starts only here, after the countdown has finished and the splash is gone.
        TrainManager.train().startRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tips are dismissed before super.onDestroy, and the map view is destroyed last.
        controllView.dismissTips();
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * X stays at 0, and Y moves from 1.0 to 0.0 of the view's own height. For example, a 300 px
     * panel starts 300 px lower and slides up to its place.
     */
    private void animationTopToBottom(View view, long time, Animation.AnimationListener listener) {
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(time);
        mShowAction.setAnimationListener(listener);
        view.startAnimation(mShowAction);
    }

    /**
     * Y moves from 0.0 to 1.0 of the view's own height, so the view slides down by its full
     * height; the animation is attached with setAnimation.
     */
    private void animationBottomToTop(View view, long time, Animation.AnimationListener listener) {
        TranslateAnimation mHidAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHidAction.setDuration(time);
        mHidAction.setAnimationListener(listener);
        view.setAnimation(mHidAction);
    }

    @Override
    public void onRecordTime(TrainRecord record, String time, long second) {
        // The running time goes to both the toolbar and the stats sheet; the flag is false here
        // and true in onPauseRecord.
        toolBarView.setTrainingText(false, time);
        bottomValueView.setTotalTime(time);
    }

    @Override
    public void onLocationChanged(MapLocation location) {
        //gsp强度
        toolBarView.setGpsRssi(location.getGpsAccuracyStatus());
        // GPS strength updates on every fix, but the block below runs on the first fix only. Later
        // positions reach the map through onRecording.
        if (!isLocation) {
            //定位到当前位置
            isLocation = true;
            iMapEnge.drawLocation(location);
            // The record comes from TrainManager and is dereferenced directly, so it must be
            // non-null by the first fix.
            TrainRecord record = TrainManager.train().getTrainRecord();
            bottomValueView.setTargetName(record.getTargetType(), record.getTargetValue());
            // The target row is hidden when the target value is 0 and shown for any other value.
            bottomValueView.showTarget(record.getTargetValue() != 0);
            bottomValueView.setTargetProgress(record.getTargetProgress());
        }
    }

    @Override
    public void onStartRecord(TrainRecord record, PLatLng latLng) {
        controllView.onStartView();
        // The start marker is drawn only when a starting point is known.
        if (latLng != null)
            iMapEnge.drawStartMarker(latLng.getLatitude(), latLng.getLongitude());
    }

    @Override
    public void onReStartRecord(TrainRecord record, PLatLng latLng) {
        // Resuming uses the same view as starting and draws another start marker at the resume
        // point when one is given.
        controllView.onStartView();
        if (latLng != null)
            iMapEnge.drawStartMarker(latLng.getLatitude(), latLng.getLongitude());
    }

    @Override
    public void onRecording(TrainRecord record, PLatLng latLng) {
        // A null point leaves the map untouched, but the calorie, distance, heart and target
        // values below still refresh.
        if (latLng != null) {
            iMapEnge.drawPolyline(latLng);
            iMapEnge.drawLocation(latLng.getLocation());
        }
        bottomValueView.setCalValue(record.getValueCal());
        bottomValueView.setKmValue(record.getValueKm());
        bottomValueView.setHeartValue(record.getValueHeart());
        bottomValueView.setTargetName(record.getTargetType(), record.getTargetValue());
        bottomValueView.showTarget(record.getTargetValue() != 0);
        bottomValueView.setTargetProgress(record.getTargetProgress());
    }

    @Override
    public void onPauseRecord(TrainRecord record, PLatLng latLng) {
        // The total time shown on pause is taken from the record's own string, and the toolbar
        // gets the same text with flag true.
        bottomValueView.setTotalTime(record.getTotalTimeStr());
        toolBarView.setTrainingText(true, record.getTotalTimeStr());
        controllView.dismissTips();
        // Pausing brings the control panel back and switches it to its stopped state.
        showControllView();
        controllView.onStopView();
    }


    @Override
    public void onFinishRecord(TrainRecord record, PLatLng latLng) {
        // Finish events arriving after the activity has started finishing are ignored.
        if (isFinishing()) return;
        controllView.dismissTips();
        // The check is a strict less-than, so a total time of 59 shows the dialog and 60 opens the
        // record screen.
        if (record.getTotalTime() < 60) {
            //训练小于一分钟
            showMessage(getString(R.string.dialog_run_ok),
                    getString(R.string.dialog_msg_error1), 1)
                    .setConfirmText(getString(R.string.dialog_msg_finish1))
                    .setOnConfirmListener((dialog, whic) -> {
                        dialog.dismiss();
                        finish();
                    }).show();
        } else {
            // The record goes out under the "record" extra, which is the key TrainRecordActivity
            // reads.
            FRouter.build("/watch/TrainRecordActivity")
                    .withParcelable("record", record)
                    .navigation();
            // This screen closes once the record screen is opened, so it is no longer in the back
            // stack.
            finish();
        }
    }

    @Override
    public void onWatchError(int code) {
        if (msgDialog != null) {
            msgDialog.dismiss();
            msgDialog = null;
        }
        String title = getString(R.string.sport_start_msg);
        // Only LE_DISCONNECT gets the disconnect title; every other code shows the generic sport
        // message.
        if (code == TrainManager.LE_DISCONNECT) {
            title = getString(R.string.device_disconnect);
        }
        showMessage(title, "", 1)
                .setConfirmText(getString(R.string.dialog_msg_finish1))
                .setOnConfirmListener((dialog, whic) -> {
                    dialog.dismiss();
                    controllView.dismissTips();
                    // Confirming the error dialog ends the record.
                    TrainManager.train().finishRecord();
                }).show();
    }

    /**
     * Replaces any open dialog with a new one that cannot be closed by back or an outside tap. It
     * returns the dialog unshown, so callers set buttons and listeners and then call show().
     */
    private MessageDialog showMessage(String title, String message, int single) {
        if (msgDialog != null) {
            msgDialog.dismiss();
            msgDialog = null;
        }
        msgDialog = new MessageDialog(this);
        msgDialog.setOnBackOutside(false);
        msgDialog.setTitleText(title);
        msgDialog.setMode(single);
        msgDialog.setMessage(message);
        return msgDialog;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never leaves this screen; the warning toast
        // appears only when the splash is not playing, and during the countdown back does nothing.
        if (!splashView.isPlaying())
            FToast.showWarn(this, getString(R.string.train_back_tick));
    }
}
