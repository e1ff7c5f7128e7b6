/*
 * Phone camera screen driven from the watch. It registers for connection events and incoming
 * packets, sends CAMERA_TAKE with value 1 once camera permission is held, and sends value 0 on
 * destroy. Incoming CAMERA_TAKE packets with state 2 take a photo, and state 3 closes the screen;
 * the on-screen buttons close the screen, switch the camera or take a photo directly. If
 * permission is missing, onResume asks for it, and the preview and the value 1 start only after
 * every requested permission is granted.
 */
package com.velrobex.watch.smart.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.xcamera.CameraInterface;
import com.android.xcamera.XCameraView;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.widgets.toast.FToast;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.Arrays;
import java.util.List;

public class XCameraActivity extends BasicActivity implements OnReceiveDataCallback<WearPacket>
        , OnWearConnectCallBack<WearDevice>, CameraInterface.TakePictureCallback {
    private XCameraView mCameraXView;
    private ImageView mCloseView, mSwitchView, mTakeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_view);
        mCameraXView = findViewById(R.id.camera_view);
        mCloseView = findViewById(R.id.close_imge);
        mSwitchView = findViewById(R.id.switch_imge);
        mTakeView = findViewById(R.id.take_pic);
        mCloseView.setOnClickListener(v -> finish());
        mSwitchView.setOnClickListener(v -> {
            mCameraXView.switchCamera();
        });
        mTakeView.setOnClickListener(v -> {
            mCameraXView.takePicture(this);
        });
        WearManager.wz().addWearConnectCallBack(this);
        WearManager.wz().addOnReceiveCallback(this);
        // Without permission here, onResume, which runs next, opens the permission dialog and
        // sends the command after the grant instead.
        if (hasPermission(PermissionContract.Group.CAMERA)) {
            sendTakeCmd(1);
        }
    }

    private void checkPermission() {
        // Cancelling closes the screen. A partial grant or a denial does nothing, so neither the
        // preview nor the command starts until a later onResume asks again.
        if (!hasPermission(PermissionContract.Group.CAMERA))
            showPermissionDialog(getString(R.string.camera_permission_tite),
                    getString(R.string.camera_permission_msg))
                    .setOnCancelListener((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        requestPermission(PermissionContract.Group.CAMERA,
                                new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        if (isAll) {
                                            mCameraXView.onResume();
                                            sendTakeCmd(1);
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {

                                    }
                                });
                    })
                    .setOnBackOutside(false)
                    .showBottom();
    }

    private void sendTakeCmd(int count) {
        WearManager.wz().sendData(CMD.CAMERA_TAKE, DataUtil.intToByteLittle(count, 1), null);
    }

    @Override
    public void captureResult(Bitmap bitmap, boolean isVertical) {
        // Runs for both button and watch-triggered shots, since both pass this as the callback.
        // Each picture is saved, a toast is shown, and the view is restarted.
        FileSaveUtil.saveBitmapToAlbum(this, bitmap);
        FToast.showText(this, getString(R.string.camera_take_success));
        mCameraXView.restart();
    }

    @Override
    public void onReceiveData(WearPacket packet) {
        // Packet ids are byte arrays, so Arrays.equals compares their contents, where == would
        // compare references. Packets with other ids, and states other than 2 and 3, are ignored.
        if (Arrays.equals(CMD.CAMERA_TAKE.getBytes(), packet.getId())) {
            int state = packet.getStateCode();
            if (state == 2)
                mCameraXView.takePicture(this);
            else if (state == 3) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasPermission(PermissionContract.Group.CAMERA)) {
            mCameraXView.onResume();
        } else {
            checkPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraXView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCameraXView.onDestroy();
        // Sends 0 after releasing the camera view. The callbacks added in onCreate are removed
        // last, so this finished activity no longer receives packets or connection events.
        sendTakeCmd(0);
        WearManager.wz().removeWearConnectCallBack(this);
        WearManager.wz().removeOnReceiveCallback(this);
    }

    @Override
    public void onConnecting(WearDevice wearDevice) {

    }

    @Override
    public void onConnectState(WearDevice device, int state) {
    }

    @Override
    public void onConnected(WearDevice device) {
    }

    @Override
    public void onConnectFailed(WearDevice device, int state, String message) {
        // A failed connection shows the disconnected toast and closes the screen; the other
        // connection callbacks do nothing.
        FToast.showText(this, getString(R.string.dev_disconnect));
        finish();
    }
}
