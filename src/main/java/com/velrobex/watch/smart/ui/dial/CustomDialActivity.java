/*
 * Builds a custom watch dial from a user photo and sends it to the watch. An optional
 * CustomDialModel from the Intent seeds the shared DialStyle that CustomDailLayout renders. The
 * photo icon leads through a storage and camera permission check to PhotoDialDialog, and
 * DialCrop's crop callback writes the cropped image path back into the style. Apply takes a
 * screenshot of the layout, saves a thumbnail and a rendering from it, and opens ApplyDialDialog,
 * whose listener either re-enables apply or finishes the screen. A successful install returns the
 * watch id to the caller with result code 1179.
 */
package com.velrobex.watch.smart.ui.dial;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.dial.CusDailParams;
import com.velrobex.watch.smart.ui.dial.custom.ApplyDialDialog;
import com.velrobex.watch.smart.ui.dial.custom.DialCrop;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.velrobex.watch.smart.ui.dial.custom.PhotoDialDialog;
import com.velrobex.watch.smart.ui.dial.custom.view.CustomDailLayout;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.alvivik.wear.api.WBuild;
import com.yalantis.ucrop.callback.BitmapRadiusCropCallback;

import java.util.List;

public class CustomDialActivity extends ToolBarActivity {

    CustomDailLayout dailLayout;
    private DialCrop dialCrop;
    /**
     * Passed to dailLayout in onCreate and later changed in place by the crop callback.
     */
    private DialStyle dialStyle = new DialStyle();
    /**
     * Kept in a field so onCancel and onDestroy can reach the install dialog that is currently
     * open.
     */
    private ApplyDialDialog dialDialog;


    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_custom_dial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dailLayout = findViewById(R.id.dial_layout);
        showTextIconBack();
        setTitleText(getString(R.string.dial_custom_title));
        setOnLeftClickListener(v -> finish());
        dialCrop = new DialCrop(this);
        Intent intent = getIntent();
        // The model comes in through the Intent; it is read only inside the null check below.
        CustomDialModel model = (CustomDialModel) intent.getSerializableExtra("cumodel");
        // True when an existing custom dial is being edited; here it is only stored on the style.
        boolean isEdit = intent.getBooleanExtra("editcus", false);
        dialStyle.setEdit(isEdit);
        if (model != null) {
            // Prepares the layout for this model's device id; the lines after it copy the model
            // into dialStyle field by field.
            dailLayout.initAdapterDialStyle(model.getDeviceid());
            // WBuild.matchCode looks up the device id, and the name of the entry it returns
            // becomes the device type.
            dialStyle.setDevicetype(WBuild.matchCode(model.getDeviceid()).getName());
            dialStyle.setDeviceid(model.getDeviceid());
            dialStyle.setWatchstyle(model.getWatchstyle());
            dialStyle.setEltype(model.getEltype());
            dialStyle.setPicurl(model.getPicurl());
            dialStyle.setThumbnaillzma(model.getThumbnaillzma());
            dialStyle.setThumbnail(model.getThumbnail());
            dialStyle.setRendering(model.getRendering());
            dialStyle.setLzmafile(model.getLzmafile());
            dialStyle.setColor(model.getColor());
            dialStyle.setCustomid(model.getCustomid());
            dialStyle.setSelected(model.getSelected());
            dialStyle.setMac(model.getMac());
            dialStyle.setWatchid(model.getWatchid());
            // DialCrop gets the device id only when a model came with the Intent.
            dialCrop.setDialType(model.getDeviceid());
        }

        dailLayout.setDialStyle(dialStyle);

        dialCrop.setBitmapCropCallback(new BitmapRadiusCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri) {
                // Marks the layout as changed, points both the style and the layout background at
                // the cropped file, then redraws the time style with it.
                dailLayout.setUpdate(true);
                dialStyle.setPicurl(resultUri.getPath());
                dailLayout.setPicBgUrl(resultUri.getPath());
                dailLayout.selectTimeStyle(dialStyle);
            }

            @Override
            public void onCropFailure(Throwable t) {
                FToast.showWrong(CustomDialActivity.this, getString(R.string.dial_file_noexits));
            }
        });

        dailLayout.setPicImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission group is already held, the picker opens at once. Otherwise
                // an explanation dialog comes first, and the system request follows only when that
                // dialog is confirmed.
                if (hasPermission(PermissionContract.Group.STORAGE_CAMERA)) {
                    showPhotoDialog();
                    return;
                }
                showPermissionDialog(getString(R.string.store_permission_title), getString(R.string.store_permission_msg),
                        (dialog, which) -> {
                            dialog.dismiss();
                            requestPermission(PermissionContract.Group.STORAGE_CAMERA, new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    // The picker opens only when every permission in the group is
                                    // granted; a partial or denied result does nothing.
                                    if (all) {
                                        showPhotoDialog();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {

                                }
                            });
                        });

            }
        });

        dailLayout.setApplyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The layout's style is read at click time, so edits made in the layout are
                // included.
                DialStyle tempStyle = dailLayout.getDialStyle();
                installDail(tempStyle);
            }
        });

    }

    private void installDail(DialStyle tempParent) {
        // Without a background picture nothing is saved or sent, and a toast asks for one.
        if (TextUtils.isEmpty(tempParent.getPicurl())) {
            FToast.showSquare(this, getString(R.string.dial_bgpic_not));
            return;
        }
        // One screenshot of the rendered dial feeds both the thumbnail and the rendering image.
        Bitmap screenshot = dailLayout.getScreenShot();

        String thumPath = dialCrop.saveThumImg(tempParent, screenshot);
        String renderpath = dialCrop.saveRenderingImg(screenshot);
        // Apply stays disabled while the install dialog runs. onCancel (after confirmation) and
        // onInStallFial turn it back on, and onInstalled finishes the screen.
        dailLayout.setApplyEnable(false);
        CusDailParams params = new CusDailParams(tempParent, thumPath, renderpath);
        showApplyDialog(params);
    }

    /**
     * Asks the watch to show the dial with this id. Either outcome dismisses the loading dialog,
     * and success also closes the screen.
     */
    private void switchDial(int watchid) {
        WearManager.wz().switchDial(watchid, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                dismissLoading();
                FToast.showSuccess(CustomDialActivity.this, getString(R.string.dial_switch_succsss));
                finish();
            }

            @Override
            public void onLeFailure(int error, String e) {
                FToast.showWrong(CustomDialActivity.this, getString(R.string.dial_switch_fail));
                dismissLoading();
            }
        });
    }


    /**
     * Shows a loading dialog, then asks the watch whether the dial is installed. A response code
     * of 0 becomes a failure: a toast plus back.onLeFailure(0, "fail"). Any other code is
     * forwarded to back.onLeResponse with the loading dialog still open, so the receiving code
     * must dismiss it, as switchDial's handlers do.
     */
    private void checkDailInstall(int watchid, OnLeSendCallBack<byte[]> back) {
        showLoading(getString(R.string.dial_switch_applying)).setOnBackOutside(true).show();
        WearManager.wz().checkDialInstall(watchid, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                if (res.getCode() == 0) {
                    dismissLoading();
                    FToast.showWrong(CustomDialActivity.this, getString(R.string.dial_switch_fail));
                    if (back != null) {
                        back.onLeFailure(0, "fail");
                    }
                    return;
                }

                if (back != null) {
                    back.onLeResponse(res);
                }

            }

            @Override
            public void onLeFailure(int error, String e) {
                dismissLoading();
                FToast.showWrong(CustomDialActivity.this, getString(R.string.dial_switch_fail));
                if (back != null) {
                    back.onLeFailure(error, e);
                }
            }
        });
    }


    private void showApplyDialog(CusDailParams params) {
        dialDialog = new ApplyDialDialog(this);
        dialDialog.setCusDailParams(params).setOnDialInstallListner(new ApplyDialDialog.OnDialInstallListner() {
            @Override
            public void onInstalled(int watchid) {
                dailLayout.setApplyEnable(false);
                Intent intent = new Intent();
                intent.putExtra("watchid", watchid);
                // Hands the installed watch id back in the watchid extra with result code 1179.
                setResult(1179, intent);
                finish();
            }

            @Override
            public void onUpCusParams(CustomDialModel model) {
                // Copies the server's saved custom dial fields into the layout's current style and
                // hands it back, so a later apply uses the new custom id, watch id and file paths.
                DialStyle dialStyle = dailLayout.getDialStyle();
                dialStyle.setColor(model.getColor());
                dialStyle.setCustomid(model.getCustomid());
                dialStyle.setDeviceid(model.getDeviceid());
                dialStyle.setDevicetype(WBuild.matchCode(model.getDeviceid()).getName());
                dialStyle.setThumbnaillzma(model.getThumbnaillzma());
                dialStyle.setThumbnail(model.getThumbnail());
                dialStyle.setPicurl(model.getPicurl());
                dialStyle.setRendering(model.getRendering());
                dialStyle.setLzmafile(model.getLzmafile());
                dialStyle.setWatchid(model.getWatchid());
                dialStyle.setWatchstyle(model.getWatchstyle());
                dialStyle.setEltype(model.getEltype());
                dialStyle.setMac(model.getMac());
                dailLayout.setDialStyle(dialStyle);
            }

            @Override
            public void onCancel() {
                // Cancelling needs confirmation. Only on confirm is apply re-enabled and
                // onCancelDismiss called on the install dialog.
                showMessageDialog(getString(R.string.cancel_install_title), getString(R.string.cancel_install_des))
                        .setOnConfirmListener((dialog, which) -> {
                            dialog.dismiss();
                            dailLayout.setApplyEnable(true);
                            if (dialDialog != null) {
                                dialDialog.onCancelDismiss();
                            }
                        }).show();

            }

            @Override
            public void onInStallFial(int coe, String msg) {
                dailLayout.setApplyEnable(true);
                FToast.showWrong(CustomDialActivity.this, getString(R.string.install_fail));
            }
        }).setOnBackOutside(false).show();
    }

    private void showPhotoDialog() {
        new PhotoDialDialog(this)
                .setOnItemClickListener(new PhotoDialDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, int position) {
                        dialog.dismiss();
                        // Position 0 opens the camera and position 1 the gallery; any other
                        // position only dismisses the dialog.
                        if (position == 0) {
                            dialCrop.openCamera(CustomDialActivity.this);
                            return;
                        }
                        if (position == 1) {
                            dialCrop.openPhoto(CustomDialActivity.this);
                            return;
                        }
                    }
                }).showBottom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 96: crop failed
        if (resultCode == 96) {
            FToast.showWrong(CustomDialActivity.this, getString(R.string.dial_file_noexits));
            return;
        }
        // Every other result, cancelled ones included, is passed on to DialCrop unchanged.
        dialCrop.onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open install dialog from outliving the activity's window.
        if (dialDialog != null) {
            dialDialog.dismiss();
        }
    }
}
