/*
 * Shows a training result image passed in the "img" extra and lets the user close the page, save
 * the image to the album, or share it through the ShareSdk QQ, WeChat, Facebook or system-share
 * paths. onClickItemVIew picks the action by view id. The save branch first goes through
 * checkPermission, which only prompts for storage and never resumes the save itself. The three SDK
 * share branches report back through the shared callBack field, which moves its toasts onto the UI
 * thread.
 */
package com.velrobex.watch.smart.train;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.android.third.R;
import com.android.third.sharesdk.OnShareCallBack;
import com.android.third.sharesdk.ShareSdk;
import com.bumptech.glide.Glide;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.widgets.toast.FToast;

import java.io.File;
import java.util.List;

/**
 * 训练结果页面
 */
public class SharepTrainActivity extends ToolBarActivity {
    private ImageView imageView;
    /**
     * Value of the "img" extra; it is handed to Glide for display and to the SDK share calls, and
     * the system-share branch treats it as a local file path.
     */
    private String url;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return com.velrobex.watch.smart.R.layout.activity_sharep_train;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerToScreen();
        imageView = (ImageView) findViewById(com.velrobex.watch.smart.R.id.screen_img);
        url = getIntent().getStringExtra("img");
        Glide.with(this).load(url).into(imageView);
    }

    /**
     * Each branch returns after acting, so one click runs at most one action; an id not listed
     * here does nothing.
     */
    public void onClickItemVIew(View v) {
        if (v.getId()==com.velrobex.watch.smart.R.id.bord_view){
            finish();
            return;
        }
        if (v.getId()==com.velrobex.watch.smart.R.id.item1_view){
            // When storage is not yet granted this shows the rationale dialog and returns, so the
            // user must tap again after granting for the save to run.
            if (!checkPermission(null)) return;
            Boolean has = FileSaveUtil.saveImgFileToAlbum(this, url);
            String success = getString(com.velrobex.watch.smart.R.string.share_savve_success);
            String fail = getString(com.velrobex.watch.smart.R.string.share_savve_fail);
            // has is a boxed Boolean, unboxed here to choose the success or failure text; both
            // outcomes are shown with showSuccess.
            FToast.showSuccess(this, has ? success : fail);
            return;
        }
        if (v.getId()==com.velrobex.watch.smart.R.id.item2_view){
            ShareSdk.qqShareImage(url, callBack);
            return;
        }
        if (v.getId()==com.velrobex.watch.smart.R.id.item3_view){
            ShareSdk.wxShareImage(SystemUtil.getAppName(this), url, callBack);
            return;
        }
        if (v.getId()==com.velrobex.watch.smart.R.id.item4_view){
            ShareSdk.faceBookShareImage(SystemUtil.getAppName(this), url, callBack);
            return;
        }
        if (v.getId()==com.velrobex.watch.smart.R.id.item5_view){
            // FileProvider builds a content Uri only if the authority, package name plus
            // ".provider", matches a provider declared for this app and the file lies in a path it
            // exposes; otherwise getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName()+".provider", new File(url));
            ShareSdk.shareSystem(this, SystemUtil.getAppName(this), uri);
            return;
        }
    }

    /**
     * Returns true at once when the storage group is held. Otherwise it shows a dialog and returns
     * false; on confirm it requests the group with the given listener, or with one that ignores
     * the result when null is passed.
     */
    private boolean checkPermission(OnPermission permission) {
        if (hasPermission(PermissionContract.Group.STORAGE)) return true;
        showPermissionDialog(getString(com.velrobex.watch.smart.R.string.sharep_permission_title),
                getString(com.velrobex.watch.smart.R.string.share_permission_storage),
                (dialog, which) -> {
                    dialog.dismiss();
                    requestPermission(PermissionContract.Group.STORAGE, permission == null?new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                        }
                    }:permission);
                });
        return false;
    }

    /**
     * Shared by the QQ, WeChat and Facebook branches; both methods post their toast through
     * runOnUiThread, so it is shown on the UI thread whatever thread the SDK calls back on.
     */
    private final OnShareCallBack callBack = new OnShareCallBack() {
        @Override
        public void onShareSuccess(String id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FToast.showSuccess(SharepTrainActivity.this, getString(R.string.share_success_toast));
                }
            });
        }

        @Override
        public void onError(int code, String id, String errorMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String inerror = getString(R.string.share_error_toast);
                    String error = getString(R.string.share_fail_toast);
                    // An error code of -1 selects share_error_toast; any other code selects
                    // share_fail_toast.
                    FToast.showWarn(SharepTrainActivity.this, code == -1 ? inerror : error);
                }
            });

        }
    };
}
