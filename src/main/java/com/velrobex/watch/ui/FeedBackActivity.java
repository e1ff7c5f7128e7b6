/*
 * Collects a feedback report (a question type picked from a dialog, free text, a phone number or
 * email for contact, and up to four pictures) and sends it to the server. Pictures come from the
 * camera or the gallery once the storage-and-camera permission group is held. The activity result
 * is turned into a file path by LoadLocalFileTask and comes back through onFileLoaded into the
 * image list. On submit the inputs are checked, the pictures are uploaded first, and their
 * returned paths are joined into the report before it is posted; the chosen type index is kept in
 * the type TextView's tag, which both the dialog and submit read.
 */
package com.velrobex.watch.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.util.LoadLocalFileTask;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.view.TakeImageDialog;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.ui.message.ImgListView;
import com.velrobex.watch.ui.message.QustionTypeDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.feed.FeedBack;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.alvivik.wear.model.WearDevice;
import com.yalantis.ucrop.util.OpenPhotoUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends ToolBarActivity implements LoadLocalFileTask.OnLoadFileCallBack {

    /**
     * Intent extra key whose string value becomes the toolbar title; when the extra is absent,
     * setTitleText receives null.
     */
    public static final String FEED_TITLE = "feed";

    private View typeLayout;
    private TextView typeTextView;
    private EditText editContent;
    private ImgListView imgListView;
    private EditText editNumber;
    private TextView submitBtn;
    private QustionTypeDialog qustionTypeDialog;
    private String[] types;
    private TakeImageDialog takeDialog;
    /**
     * Set by openCamera and read back when the camera result arrives, so it must hold its value
     * between launching the camera and handling its result.
     */
    private Uri cameraUri;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeLayout = findViewById(R.id.qu_typ_layout);
        typeTextView = findViewById(R.id.qu_type_text);
        editContent = findViewById(R.id.edit_content);
        imgListView = findViewById(R.id.imglist);
        editNumber = findViewById(R.id.number_edit);
        submitBtn = findViewById(R.id.submit);
        initStatusBar().keyboardEnable(true).init();
        showTextIconBack();
        String title = getIntent().getStringExtra(FEED_TITLE);
        setTitleText(title);
        types = getResources().getStringArray(R.array.qustion_types);
        setOnLeftClickListener(v -> finish());

        typeLayout.setOnClickListener(v -> showQustionTyDialog());

        submitBtn.setOnClickListener(v -> submitData());

        imgListView.setOnClickItemListener(new ImgListView.OnClickItemListener() {
            @Override
            public void onAddItem() {
                // The limit of four is checked here before the picker opens and again in
                // onFileLoaded, which disables adding once the fourth picture lands; for example,
                // with three pictures the picker still opens, and after the fourth loads the add
                // item is turned off.
                if (imgListView.getDataImges().size() >= 4) {
                    String forcount = getString(R.string.max_pic_msg);
                    FToast.show(FeedBackActivity.this, String.format(forcount, "4"));
                    return;
                }
                checkSelectImg();
            }

            @Override
            public void onRemoveItem() {
            }
        });
    }


    private void showQustionTyDialog() {
        qustionTypeDialog = new QustionTypeDialog(this);
        qustionTypeDialog.setTitleText(getString(R.string.feed_que_type));
        // The tag holds the index of the last chosen type, or null before any choice; null
        // preselects index 0 in the dialog without storing it, so submit still rejects a report
        // with no type picked.
        Integer index = (Integer) typeTextView.getTag();
        qustionTypeDialog.setIndex(index == null ? 0 : index);

        qustionTypeDialog.setOnAccessItemListener((label, access) -> {
            qustionTypeDialog.dismiss();
            // This tag is what submitData reads back as the question type.
            typeTextView.setTag(access);
            typeTextView.setText(label);
        });
        qustionTypeDialog.show();
    }


    /**
     * Opens the picker at once when the group is already held; otherwise it explains first, then
     * requests, and opens the picker only when every permission in the group is granted, while any
     * denial does nothing.
     */
    private void checkSelectImg() {
        if (hasPermission(PermissionContract.Group.STORAGE_CAMERA)) {
            showTakePic();
            return;
        }
        showPermissionDialog(getString(com.velrobex.watch.mine.R.string.profile_camera_title), getString(R.string.feed_sle_img), (dialog, which) -> {
            dialog.dismiss();
            requestPermission(PermissionContract.Group.STORAGE_CAMERA, new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (isAll) {
                        showTakePic();
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {

                }
            });
        });
    }

    private void showTakePic() {
        // Dismissing and dropping the previous dialog keeps at most one picker sheet open.
        if (takeDialog != null) {
            takeDialog.dismiss();
            takeDialog = null;
        }

        takeDialog = new TakeImageDialog(this);
        takeDialog.setCancelText("");
        takeDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                takeDialog.dismiss();
                // Position 0 starts the camera and position 1 the gallery; any other position only
                // closes the sheet.
                if (position == 0) {
                    openCamera(FeedBackActivity.this);
                } else if (position == 1) {
                    OpenPhotoUtil.openPhoto(FeedBackActivity.this);
                }
            }
        });
        takeDialog.showBottom();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: type chosen,
     * trimmed content not empty, contact not empty, contact a mobile number or an email; the
     * contact is not trimmed, so surrounding spaces reach the validators.
     */
    private void submitData() {
        UserInfo userInfo = NineSDK.login().getUserInfo();
        Integer type = (Integer) typeTextView.getTag();
        String content = editContent.getText().toString().trim();
        String number = editNumber.getText().toString();
        List<String> images = imgListView.getDataImges();
        String username = "";
        if (type == null) {
            FToast.show(this, getString(R.string.feed_type_msg));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            FToast.show(this, getString(R.string.feed_content_msg));
            return;
        }
        if (TextUtils.isEmpty(number)) {
            FToast.show(this, getString(R.string.feed_number_msg));
            return;
        }
        if (!Validator.isMobile(number) && !Validator.validateEmail(number)) {
            FToast.show(this, getString(R.string.feed_number_msg_error));
            return;
        }

        // Without user info the report is sent with an empty username.
        if (userInfo != null)
            username = userInfo.getNickname();

        showLoading(getString(R.string.feed_post_msg)).show();
        FeedBack feedBack = new FeedBack();
        feedBack.setContact(number);
        feedBack.setFeedback(content);
        feedBack.setUsername(username);
        feedBack.setType(0);
        feedBack.setVersion(SystemUtil.getVersionName(this));
        // The stored index is zero-based and is sent plus one, so index 2 goes out as 3.
        feedBack.setBacktype(type + 1);
        feedBack.setType(1);
        // Hardware and firmware versions are filled only when a device is present; otherwise both
        // stay unset.
        WearDevice wearDevice = WearManager.wz().getWearDevice();
        if (wearDevice != null) {
            feedBack.setHardwareversion(wearDevice.getHardware());
            feedBack.setFirmwareversion(wearDevice.getVersion());
        }
        // One callback serves both the real upload result and the locally built empty result, so
        // the report is always posted from onSuccess after the picture paths are set.
        OnUpLoadFileCallBack<List<String>> onUploaded = new OnUpLoadFileCallBack<List<String>>() {
            @Override
            public void onProgress(long c, long leng, long s) {

            }

            @Override
            public void onSuccess(ResultBody<List<String>> res) {
                dismissLoading();
                List<String> imgs = res.getData();
                // With two uploaded paths a and b, pics becomes "a,b".
                String paths = TextUtils.join(",", imgs);
                feedBack.setPics(paths);
                NineSDK.login().postFeedBack(feedBack, new OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String res) {
                        // After a successful post the user info is fetched again with no callback,
                        // then the screen closes.
                        NineSDK.login().getUserinfo(null);
                        dismissLoading();
                        FToast.showSuccess(FeedBackActivity.this, getString(R.string.feed_submit_ok));
                        finish();
                    }

                    @Override
                    public void onFailed(int code, Throwable e) {
                        dismissLoading();
                        FToast.showWrong(FeedBackActivity.this, getString(R.string.feed_submit_fail));
                    }
                });
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                FToast.showWrong(FeedBackActivity.this, getString(R.string.feed_submit_fail));
            }
        };
        // Feedback without pictures is posted at once; upLoadImgs fails on an empty list.
        if (images.isEmpty()) {
            ResultBody<List<String>> none = new ResultBody<>();
            none.setData(images);
            onUploaded.onSuccess(none);
        } else {
            NineSDK.upLoadImgs(images, new ArrayList<>(), onUploaded);
        }
    }

    /**
     * 打开相机
     *
     * @param context
     */
    public void openCamera(Activity context) {
        // The current time in milliseconds gives each shot its own file name, so a new shot does
        // not reuse the previous one's name.
        String camerapic = "img_" + System.currentTimeMillis() + ".jpg";
        cameraUri = OpenPhotoUtil.createImageUri(context, camerapic);

        OpenPhotoUtil.openCamera(context, cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; for 2018 the picked Uri comes from the returned intent,
        // while for 2019 the intent is not read and the Uri saved by openCamera is used, and
        // either way the path arrives later in onFileLoaded or onFailure.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2018) {
                Uri selectedUri = data.getData();
                LoadLocalFileTask.getUriToFilePath(this, selectedUri, this);
            } else if (requestCode == 2019) {
                Uri selectedUri = cameraUri;
                LoadLocalFileTask.getUriToFilePath(this, selectedUri, this);
            }
        }
    }

    @Override
    public void onFileLoaded(String outpath) {
        // Adds the path, then turns adding off at four pictures, matching the check in onAddItem.
        imgListView.addImgData(outpath);
        if (imgListView.getDataImges().size() >= 4) {
            imgListView.unEnableAdd();
        }
    }

    @Override
    public void onFailure(String error) {
        // A path that cannot be resolved only shows a warning; the image list stays unchanged.
        FToast.showWarn(this, getString(R.string.no_file_exits));
    }
}
