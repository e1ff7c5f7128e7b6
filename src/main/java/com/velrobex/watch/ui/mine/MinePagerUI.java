/*
 * Shows the "mine" tab: a profile view, a message icon with a dot for new notifications, and a
 * menu icon. When the page first loads it runs a silent version check that only sets the
 * new-version badge. When the user taps the check-version item, it runs a visible check with
 * loading, a toast or an update dialog. Only the manual check's task is kept in requestTask, so a
 * new tap replaces it and onDestroyView cancels it. Accepting the update leads to a confirmation
 * dialog and then opens the download URL in an outside viewer.
 */
package com.velrobex.watch.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velrobex.watch.common.basic.HBasicFragment;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.dialog.VersionDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.RequestTask;

/**
 * 个人资料UI
 */
public class MinePagerUI extends HBasicFragment {
    private ProfileView profileView;
    private AppUptateManager uptateManager;
    private RequestTask requestTask;
    private ImageView lefIconView;
    private ImageView rightIconView;
    private View poiontView;
    private final int REQ_CODE = 113;

    @Override
    protected int setContentView() {
        return R.layout.mine_page_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lefIconView = view.findViewById(R.id.barleft_img);
        rightIconView = view.findViewById(R.id.barright_img);
        poiontView = view.findViewById(R.id.countview);
        profileView = view.findViewById(R.id.profile_uinfo_view);
        // The manager is built with the hosting activity, which it holds only weakly.
        uptateManager = new AppUptateManager(getActivity());
        lefIconView.setOnClickListener(v -> showMenus(v));
        rightIconView.setOnClickListener(v -> FRouter.build("/ui/MessageActivity").navigation());
        profileView.setOnItemClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Item type 5 runs the version check. Any other item with no URL is ignored, and
                // the rest route to their URL, passing isGreen to navigation.
                ProfileView.ProfileItem profileItem = (ProfileView.ProfileItem) adapter.getItem(position);
                //5:检查新版本
                if (profileItem.getType() == 5) {
                    checkVersion();
                    return;
                }
                if (TextUtils.isEmpty(profileItem.getUrl())) {
                    return;
                }
                FRouter.build(profileItem.getUrl()).navigation(profileItem.isGreen());
            }
        });
        // The BMI tile and the weight tile both open the same weight screen.
        profileView.setOnBimClickListener(v -> {
            FRouter.build("/health/weightactivity").navigation();
        });
        profileView.setOnWgClickListener(v -> {
            FRouter.build("/health/weightactivity").navigation();
        });
    }

    /**
     * The first load runs a silent check that only marks the new-version badge. Its task is not
     * kept in requestTask.
     */
    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        uptateManager.onCheckVersion(new AppUptateManager.OnCheckVersionListener() {
            @Override
            public void onCheckSuccess(APPVersion version, boolean hasNewVersion) {
                profileView.setNewVersionNotic(hasNewVersion);
            }
        });
    }

    /**
     * Runs on every visibility change whatever the flag says, reloading the profile and showing
     * the notification dot only when a user is logged in and has newnotify equal to 1.
     */
    @Override
    protected void onVisibleToUser(boolean isVisibleToUser) {
        profileView.onLazyLoad();
        UserInfo userInfo = NineSDK.login().getUserInfo();
        poiontView.setVisibility(userInfo != null && userInfo.getNewnotify() == 1 ? View.VISIBLE : View.GONE);
    }

    private VersionDialog versionDialog;

    /**
     * Cancelling the earlier request first keeps only one manual check in flight, so repeated taps
     * do not stack dialogs or toasts.
     */
    private void checkVersion() {
        if (requestTask != null) requestTask.cancel();
        requestTask = uptateManager.onCheckVersion(new AppUptateManager.OnCheckVersionListener() {
            @Override
            public void onShowLoading() {
                showLoading(getString(com.velrobex.watch.widgets.R.string.up_laoding_text)).setOnBackOutside(true).show();
            }

            @Override
            public void onCheckSuccess(APPVersion version, boolean hasNewVersion) {
                if (!hasNewVersion) {
                    FToast.showFace(getActivity(), getString(com.velrobex.watch.widgets.R.string.about_cur_version));
                } else {
                    // The update dialog is shown only while the page is visible to the user, so a
                    // result that arrives after the user has left opens nothing.
                    if (isVisibleToUser()) showVersionDialog(version);
                }
            }

            @Override
            public void onCheckFialed(int code, String er) {
                FToast.showSquare(getActivity(), er);
            }

            @Override
            public void onDismissLoading() {
                dismissLoading();
            }
        });
    }

    /**
     * Any earlier dialog is dismissed before a new one is built, so at most one version dialog is
     * open.
     */
    private void showVersionDialog(APPVersion version) {
        if (versionDialog != null) {
            versionDialog.dismiss();
            versionDialog = null;
        }
        versionDialog = new VersionDialog(getActivity());
        versionDialog.setVersion("V" + version.getVersion());
        versionDialog.setVsize(version.getFilesize());
        versionDialog.setContentText(version.getDupdatecontent());
        versionDialog.setOnCancelListener((dialog, which) -> dialog.dismiss());
        // Confirming goes through a second message dialog; only its confirm button sends an
        // ACTION_VIEW intent with the server's download URL.
        versionDialog.setOnCirmfListener((dialog, which) -> {
            dialog.dismiss();
            showMessageDialog(getString(R.string.update_up_title), getString(R.string.update_up_msg))
                    .setOnConfirmListener((dialog1, which1) -> {
                        dialog1.dismiss();
                        //打开下载地址
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(version.getDownurl()));
                        startActivity(intent);
                    }).showBottom();
        });
        versionDialog.showBottom();
    }

    /**
     * Cancels the pending manual check before the views go away, so its callbacks do not reach a
     * destroyed layout.
     */
    @Override
    public void onDestroyView() {
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void gotoScanDevice() {
        FRouter.build("/watch/ScanDeviceActivity").navigation();
    }
}
