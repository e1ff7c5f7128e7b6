/*
 * Prepares an outdoor training session: it shows the chosen training type as the title, a map with
 * the user's location and a GPS strength indicator, and a target picker, then opens the training
 * page when the user presses start. The type comes from the "type" extra and can be changed from
 * the center toolbar icon, whose result arrives in onActivityResult. The picked target is kept as
 * the StartSportView tag, written by the target dialogs and read by startTrianSport. Start goes
 * through checkLocationPermission, and the map view's state and lifecycle are forwarded from the
 * matching activity callbacks.
 */
package com.velrobex.watch.smart.train;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionUtil;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.map.client.OnLocationCallBack;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.view.IMapEnge;
import com.velrobex.watch.map.view.UIMapOption;
import com.velrobex.watch.map.view.UIMapView;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.dialog.TargetCusDialog;
import com.velrobex.watch.smart.dialog.TargetDialog;
import com.velrobex.watch.smart.model.train.TargetItem;
import com.velrobex.watch.smart.model.train.TrainRecord;
import com.velrobex.watch.smart.train.TrainConstant.TRAIN_TYPE;
import com.velrobex.watch.smart.train.view.StartSportView;
import com.velrobex.watch.widgets.toast.FToast;

import java.util.List;

/**
 * 开始运动的页面
 */
public class StartTrainActivity extends ToolBarActivity implements OnLocationCallBack {
    private StartSportView sportView;
    private UIMapView mapView;
    /**
     * One of TrainConstant's SPORT_ codes; WALK's code is used when the extra is missing.
     */
    private int trainType;
    /**
     * Set once the background-location prompt has been answered either way, so that prompt is not
     * shown again for this activity instance.
     */
    private boolean enableBack;

    private IMapEnge mapEnge;
    /**
     * Request code for the type picker, matched again in onActivityResult.
     */
    private final int REQ_CODE = 0x121;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_splash_sport;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sportView = (StartSportView) findViewById(R.id.start_view);
        mapView = (UIMapView) findViewById(R.id.uimapview);
        setOnLeftClickListener(v -> finish());
        setLeftIcon(com.velrobex.watch.widgets.R.drawable.back_close);
        setCenterIcon(R.drawable.ic_angle_d);
        sportView.setGpsRssi(0);//默认GPS低信号
        // Overwrites the labels held by the shared enum with localized strings; this must run
        // before getLable below, or the title would be the built-in English text. The new labels
        // stay in place for every later user of TRAIN_TYPE in the process.
        TRAIN_TYPE.setLables(getString(R.string.train_type_walk),
                getString(R.string.train_type_run),
                getString(R.string.train_type_cycl));
        this.trainType = getIntent().getIntExtra("type", TRAIN_TYPE.WALK.getCode());
        // indexOf falls back to WALK for a code it does not know.
        setTitleText(TRAIN_TYPE.indexOf(trainType).getLable());
        mapView.onCreate(savedInstanceState, 0);
        mapEnge = mapView.getMapEnge();
        UIMapOption option = new UIMapOption();
        option.setLocationType(4);
        option.setMyLocationButtonEnabled(false);
        option.setMyLocationEnabled(true);
        option.setShowLocation(true);
        // Registers this activity so each location fix updates the GPS indicator through
        // onLocation.
        mapEnge.setOnLocationListener(this);
        mapEnge.initMap(option);
        setOnCenterClickListener(v -> {
            FRouter.build("/watch/CheckTrainActivity")
                    .withInt("type", trainType).navigation(this, REQ_CODE);
        });
        sportView.setOnTargetListener(v -> {
            // The tag holds the last TargetItem picked, or null if none has been picked, and the
            // dialog receives it as the current choice.
            TargetItem targetItem = (TargetItem) sportView.getTag();
            showTargetDialog(targetItem);
        });
        sportView.setOnStartListener(v -> {
            // checkLocationPermission returns false whenever it shows a dialog; the sport then
            // starts only if a later callback calls startTrianSport.
            if (!checkLocationPermission()) return;
            startTrianSport();
        });
    }

    /**
     * Builds a TrainRecord from trainType and, if one was picked, the target type and value. It
     * routes to the training page only when the watch is connected and not in the middle of
     * connecting; otherwise it shows the device-unconnected toast and nothing opens.
     */
    private void startTrianSport() {
        TargetItem targetItem = (TargetItem) sportView.getTag();
        TrainRecord record = new TrainRecord();
        record.setTrainType(trainType);
        if (targetItem != null) {
            record.setTargetType(targetItem.getType());
            record.setTargetValue(targetItem.getValue());
        }
        if (WearManager.wz().isConnected() && !WearManager.wz().isConnecting()) {
            FRouter.build("/watch/TrainActivity")
                    .withParcelable("record", record).navigation();
            return;
        }
        FToast.showSquare(this, getString(R.string.device_unconnect));
    }

    /**
     * Three gates in order: the system location service is on, the location permission group is
     * held, and on API 29 and up background location is held. Each failing gate shows a dialog and
     * returns false. The service dialog only opens settings, and the foreground request passes a
     * null callback, so the user must press start again. The background prompt differs: either
     * button sets enableBack and calls startTrianSport itself, whether or not the permission was
     * granted.
     */
    private boolean checkLocationPermission() {
        if (!PermissionUtil.isLocationEnabled(this)) {
            showPermissionDialog(getString(R.string.location_service_title),
                    getString(R.string.train_location_service_text),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionUtil.gotoLcationStting(StartTrainActivity.this);
                        }
                    });
            return false;
        } else {
            String[] spermission = PermissionContract.Group.LOCATION;
            if (!hasPermission(spermission)) {
                showPermissionDialog(getString(R.string.train_location_title),
                        getString(R.string.train_location__text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermission(PermissionContract.Group.LOCATION, null);
                            }
                        });
                return false;
            } else {
                // ACCESS_BACKGROUND_LOCATION exists as a separate permission only from API 29, so
                // older versions skip this gate.
                if (Build.VERSION.SDK_INT >= 29) {
                    // Once enableBack is set this gate is skipped and the method returns true,
                    // even if background location was denied.
                    if (!enableBack) {
                        String[] permiss = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                        if (!hasPermission(permiss)) {
                            showPermissionDialog(getString(R.string.train_back_location_title),
                                    getString(R.string.train_back_location_text))
                                    .setOnConfirmListener((dialog, which) -> {
                                        dialog.dismiss();
                                        enableBack = true;
                                        requestPermission(permiss, new OnPermission() {
                                            @Override
                                            public void hasPermission(List<String> granted, boolean isAll) {
                                                startTrianSport();
                                            }

                                            @Override
                                            public void noPermission(List<String> denied, boolean quick) {
                                                startTrianSport();
                                            }
                                        });
                                    })
                                    .setOnCancelListener((dialog, which) -> {
                                        dialog.dismiss();
                                        enableBack = true;
                                        startTrianSport();
                                    })
                                    .showBottom();
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private void showTargetDialog(TargetItem targetItem) {
        new TargetDialog(this)
                .setTarget(targetItem)
                .setOnConFirmlListener((dialog, target) -> {
            dialog.dismiss();
                    sportView.setTag(target);
                    // A target whose value is exactly 0f gets no label; TargetCusDialog opens to
                    // edit that item instead, and its result replaces the tag. If that dialog is
                    // left without confirming, the tag keeps the zero-value item.
                    if (target.getValue()!=0f)
                        sportView.setTargetText(target.getLable());
                    else
                        showEditTargetDialog(target);
        }).show();
    }



    private void showEditTargetDialog(TargetItem targetItem) {
        new TargetCusDialog(this)
                .setTargetItem(targetItem)
                .setOnTargeEditListener((dialog, target) -> {
                    dialog.dismiss();
                    sportView.setTag(target);
                    sportView.setTargetText(target.getLable());
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode==REQ_CODE&&resultCode== RESULT_OK){
            // Under RESULT_OK the picker must return a non-null Intent; the current type is kept
            // when the "type" extra is absent.
            int type = data.getIntExtra("type", trainType);
            this.trainType = type;
            setTitleText(TRAIN_TYPE.indexOf(type).getLable());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state, so it is written into the same Bundle that is later
        // handed back to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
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
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLocation(MapLocation location) {
        // The accuracy status is shifted up by one, so a status of 0 becomes 1, one above the 0
        // set in onCreate before any fix arrives.
        sportView.setGpsRssi(location.getGpsAccuracyStatus() + 1);
    }
}
