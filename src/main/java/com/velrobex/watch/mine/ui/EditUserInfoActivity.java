/*
 * Lets the signed-in user edit their avatar, nickname, gender, birthday and height, while weight
 * opens a separate page. ProfileInfoView holds the UserInfo being edited. Each dialog writes its
 * change into that view, and onPostEditData then sends the whole UserInfo through NineSDK. A
 * successful save reloads the profile from the server, so the view shows the stored values. Avatar
 * changes go through HeadCrop, which gets the camera or gallery result from onActivityResult and
 * reports upload progress back through the OnCropHeadImgListener methods. Leaving the page routes
 * to the optional "url" extra before finishing.
 */
package com.velrobex.watch.mine.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.util.HeadCrop;
import com.velrobex.watch.mine.view.ProfileInfoView;
import com.velrobex.watch.mine.view.TakeImageDialog;
import com.velrobex.watch.mine.widget.EditTextDialog;
import com.velrobex.watch.mine.widget.GenderDialog;
import com.velrobex.watch.widgets.dialog.DatePicker;
import com.velrobex.watch.widgets.dialog.HeightPicker;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Describe:个人信息编辑
 */
public class EditUserInfoActivity extends BasicMineActivity implements HeadCrop.OnCropHeadImgListener {
    /**
     * Route read from the "url" extra; when it is empty, onBackPage only finishes.
     */
    private String backUrl;
    /**
     * One builder is reused for every nickname edit; each call sets its title, hint and listeners
     * again before building a new dialog.
     */
    private EditTextDialog.Builder edtNameDialog;
    private ProfileInfoView infoView;
    /**
     * The crop helper reports back to this activity, so its listener is set in onCreate before any
     * camera or gallery request can start.
     */
    private HeadCrop headCrop;
    //图片选择弹窗
    private TakeImageDialog takeDialog;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.profile_mine_title));
        showTextIconBack();
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backUrl = getIntent().getStringExtra("url");
        infoView = findViewById(R.id.edit_profileview);
        edtNameDialog = new EditTextDialog.Builder(this);
        headCrop = new HeadCrop();
        headCrop.setOnCropHeadImgListener(this);

        infoView.setOnUpdateHeadIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editHeadImge();
            }
        });
        infoView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Item types map to fields: 0 nickname, 1 gender, 2 birthday, 3 height and 4
                // weight, which opens its own page instead of a dialog. Any other type does
                // nothing.
                ProfileInfoView.ItemInfo itemInfo = (ProfileInfoView.ItemInfo) adapter.getItem(position);
                if (itemInfo.getType() == 0) {
                    editNickName(itemInfo.getLable(), itemInfo.getValue());
                }
                if (itemInfo.getType() == 1) {
                    editGender(itemInfo.getLable());
                }
                if (itemInfo.getType() == 2) {
                    showEdtBirthday();
                }
                if (itemInfo.getType() == 3) {
                    showEdtHeight(itemInfo.getLable());
                }
                if(itemInfo.getType() ==4){//Weight
                    FRouter.build("/health/weightactivity").navigation();
                }
            }
        });
        // Fetches fresh data from the server; onResume separately shows the cached copy so the
        // page is filled before the request returns.
        loadUserInfo();
    }

    private void loadUserInfo() {
        showLoading(getString(R.string.loading_text));
        NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo res) {
                dismissLoading();
                infoView.setProfileInfo(res);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached user held by NineSDK; when it is null the view keeps whatever it already shows.
        UserInfo userInfo = NineSDK.login().getUserInfo();
        if (userInfo != null) {
            infoView.setProfileInfo(userInfo);
        }
    }

    /**
     * 修改头像
     */
    private void editHeadImge() {
        // Without the camera and storage group, an explanation dialog comes first. The picker
        // opens only if every requested permission is granted, and a denial leaves the page as it
        // was.
        if (!hasPermission(PermissionContract.Group.STORAGE_CAMERA)) {
            showPermissionDialog(getString(R.string.profile_camera_title), getString(R.string.profile_camera_title), (dialog, which) -> {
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
            return;
        }
        showTakePic();
    }

    /**
     * 选择图片
     */
    private void showTakePic() {
        // Any earlier picker is dismissed and dropped, so only one is on screen at a time.
        if (takeDialog != null) {
            takeDialog.dismiss();
            takeDialog = null;
        }
        takeDialog = new TakeImageDialog(this);
        takeDialog.setCancelText("");
        takeDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The picker is closed first. Position 0 opens the camera, position 1 opens the
                // gallery, and any other position only closes it.
                takeDialog.dismiss();
                //摄像头
                if (position == 0) {
                    headCrop.openCamera(EditUserInfoActivity.this);
                    return;
                }
                //相册
                if (position == 1) {
                    headCrop.openPhoto(EditUserInfoActivity.this);
                    return;
                }

            }
        });
        takeDialog.showBottom();
    }

    /**
     * 修改昵称
     */
    private void editNickName(String lable, String value) {
        // The current nickname is shown as the hint. An empty entry returns without saving, so the
        // name can't be cleared from here.
        edtNameDialog.setTitle(lable).setHintText(value).setBackOutside(true).setCanceledOnTouchOutside(true)
                .setCancelListener(getString(com.velrobex.watch.widgets.R.string.dialog_text_cancel), null)
                .setConfimListener(getString(com.velrobex.watch.widgets.R.string.dialog_text_confirm), new EditTextDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, Object data) {
                        dialog.dismiss();
                        String name = (String) data;
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        infoView.setNickname(name);
                        onPostEditData();
                    }
                }).build().showBottom();
    }

    /**
     * 性别
     */
    private void editGender(String lable) {
        // Preselects the stored gender; the chosen value replaces it in the view and is saved at
        // once.
        int gender = infoView.getUserInfo().getGender();
        GenderDialog genderDialog = new GenderDialog(this);
        genderDialog.setTitleText(lable);
        genderDialog.setValue(gender);
        genderDialog.setOnConfirmListener(new GenderDialog.OnSelectListener<Integer>() {
            @Override
            public void onClick(DialogInterface dialog, Integer data, int what) {
                dialog.dismiss();
                infoView.setGender(data);
                onPostEditData();
            }
        });
        genderDialog.showBottom();
    }


    /**
     * 输入生日
     */
    private void showEdtBirthday() {
        // The allowed range runs from 100 years ago up to now, in seconds: the calendar moves back
        // 100 years, and both limits are milliseconds divided by 1000.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -100);
        long maxDate = System.currentTimeMillis() / 1000;
        long minDate = calendar.getTime().getTime() / 1000;
        String birthday = infoView.getUserInfo().getBirthday();
        // With no stored birthday, the picker opens on today, passed as the current epoch seconds
        // in string form.
        if (TextUtils.isEmpty(birthday)) {
            birthday = "" + maxDate;
        }
        DatePicker datePicker = new DatePicker(this);
        datePicker.setSelectDate(birthday);
        datePicker.setMaxDate(maxDate);
        datePicker.setMinDate(minDate);
        datePicker.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        datePicker.setSelectListener(new DatePicker.OnDateSelectListener() {
            @Override
            public void onSelect(Dialog dialog, String year, String month, String day, long time) {
                dialog.dismiss();
                // The picker's time value replaces the birthday in the view and is saved right
                // away.
                infoView.setBirthday(time);
                onPostEditData();
            }
        });
        datePicker.showBottom();
    }


    /**
     * 输入身高
     */
    private void showEdtHeight(String lable) {
        // The picker offers whole values from 30 to 240 inclusive, which is 211 entries.
        List<String> disValues = new ArrayList<>();
        for (int i = 30; i <= 240; i++) {
            disValues.add("" + i);
        }
        // The stored height is cast to int for the default, so any fraction is dropped: 172.6
        // opens as "172".
        int value = (int) infoView.getUserInfo().getHeight();
        new HeightPicker.Builder(this).setDefult("" + value).setTitle(lable).setUnits(UnitSetting.getUnit()).setDatas(disValues)
                .setCancelListener(getString(com.velrobex.watch.widgets.R.string.dialog_text_cancel), null)
                .setConfimListener(getString(com.velrobex.watch.widgets.R.string.dialog_text_confirm), new HeightPicker.OnSelectListener() {
                    @Override
                    public void onClick(DialogInterface dialog, Object data, int value) {
                        dialog.dismiss();
                        // Both the selected label and the picker's int value are passed to the
                        // view before the profile is saved.
                        infoView.setHeight((String) data, value);
                        onPostEditData();
                    }
                }).build().showBottom();
    }


    /**
     * 修改个人数据
     */
    private void onPostEditData() {
        // Sends the whole UserInfo held by the view, so one change also resubmits every other
        // field. On success the profile is fetched again; on failure the error message is shown
        // and the view keeps the unsaved edit.
        NineSDK.login().editUserInfo(infoView.getUserInfo(), new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                loadUserInfo();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                showToast(com.velrobex.watch.widgets.R.drawable.ic_white_warn, e.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBackPage();
    }

    /**
     * 返回指定页面
     */
    private void onBackPage() {
        // CLEAR_TOP with SINGLE_TOP returns to an existing instance of the given page; this page
        // finishes in either case.
        if (!TextUtils.isEmpty(backUrl)) {
            FRouter.build(backUrl).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are passed to HeadCrop, which answers through the listener
        // methods below.
        headCrop.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onLoading() {
        // Called by HeadCrop while the image is in progress; onDismiss closes this spinner again.
        showLoading(getString(R.string.up_img_loading));
    }

    @Override
    public void onSuccess(ResultBody<PicModel> res) {
          // The returned picture URL becomes the avatar and is saved together with the rest of the
          // profile.
          String pic = res.getData().getPicurl();
        infoView.setAvatar(pic);
        onPostEditData();
    }

    @Override
    public void onFailed(int code, Throwable e) {
        // A failed image upload only shows a toast; the profile is not resubmitted.
        FToast.showWrong(this,getString(R.string.up_img_error));
    }

    @Override
    public void onDismiss() {
        dismissLoading();
    }
}
