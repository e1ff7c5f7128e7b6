/*
 * Shows the profile header: avatar, nickname, phone and email binding state, and height, BMI and
 * weight tiles. showLogin fills it from a UserInfo and falls back to showUnLogin when the info is
 * null. Phone and email that are missing or invalid get a clickable span on the unbound label,
 * which routes to the account-binding screen. A checkbox switches the three body values between
 * plain and masked display and stores the choice in the app config. The setOn…ClickListener
 * methods let the host replace the tile click handlers.
 */
package com.velrobex.watch.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.widget.PwdTransformationMethod;
import com.velrobex.watch.ui.FunApplication;
import com.velrobex.watch.ui.R;
import com.bralelio.net.model.user.UserInfo;

/**
 * 个人信息资料布局
 */
public class ProfileHeadView extends LinearLayout {
    private TextView nicknameView;
    private TextView phoneView;
    private TextView emailView;
    private TextView heightView;
    private TextView weightView;
    private TextView heightUnitView;
    private TextView weightUnitView;
    private TextView bmiTextView;
    private View headImgEdit;
    private View hgLayoutView;
    private View bimLayoutView;
    private View wgLayoutView;
    private CheckBox showHideCB;
    private ImageView headImageView;
    /**
     * Placeholder text for every value that is missing or not positive.
     */
    private String value = "--";
    /**
     * These strings are loaded from resources in initView; phone, email, heightunit and weightunit
     * are format templates, each filled with one value.
     */
    private String defNickname;
    private String cmUnit;
    private String kgUnit;
    private String phone;
    private String email;
    private String heightunit;
    private String weightunit;
    private String binder;
    private String unbinder;
    private int icon;

    public ProfileHeadView(Context context) {
        super(context);
        initView(context);
    }

    public ProfileHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProfileHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.profile_head_view, this);
        nicknameView = (TextView) findViewById(R.id.nickname_view);
        phoneView = (TextView) findViewById(R.id.phone_view);
        emailView = (TextView) findViewById(R.id.email_view);
        headImgEdit = findViewById(R.id.head_layout);
        headImageView = (ImageView) findViewById(R.id.head_img);
        showHideCB = (CheckBox) findViewById(R.id.showhide_view);
        heightView = (TextView) findViewById(R.id.height_view);
        bmiTextView = (TextView) findViewById(R.id.bmi_view);
        weightView = (TextView) findViewById(R.id.weight_view);
        heightUnitView = (TextView) findViewById(R.id.height_unit_view);
        weightUnitView = (TextView) findViewById(R.id.weight_unit_view);
        hgLayoutView = findViewById(R.id.heihtv_layout);
        bimLayoutView = findViewById(R.id.bimv_layout);
        wgLayoutView = findViewById(R.id.weight_layout);

        defNickname = getResources().getString(R.string.unlogin_nick_text);
        phone = getResources().getString(R.string.unlogin_phone_text);
        email = getResources().getString(R.string.unlogin_email_text);
        binder = getResources().getString(R.string.login_binder_text);
        unbinder = getResources().getString(R.string.login_unbinder_text);
        heightunit = getResources().getString(R.string.info_height_unit_lable);
        weightunit = getResources().getString(R.string.info_weight_unit_lable);
        icon = R.mipmap.profile_def_icon;

        // A checked box shows height, BMI and weight in plain text and an unchecked box masks
        // them; each change is also stored through setIsHideInfo.
        showHideCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FunApplication.getAppConfig().setIsHideInfo(isChecked);
                showHideValue(isChecked);
            }
        });

        // By default the height tile opens profile editing; a later call to setOnHgClickListener
        // replaces this handler.
        setOnHgClickListener(v -> {
            FRouter.router();
            FRouter.build("/login/editprofile").navigation();
        });
        headImgEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FRouter.router();
                FRouter.build("/login/editprofile").navigation();
            }
        });
        // The nickname opens login, but showLogin disables it for a logged-in user, so it responds
        // only in the logged-out state.
        nicknameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FRouter.build("/login/loginactivity").navigation();
            }
        });
    }

    /**
     * Resets every field to the logged-out look, filling the phone and email templates with the
     * placeholder and turning the nickname back on as a login link.
     */
    public void showUnLogin() {
        nicknameView.setText(defNickname);
        nicknameView.setEnabled(true);
        phoneView.setText(String.format(phone, value));
        emailView.setText(String.format(email, value));
        headImageView.setImageResource(icon);
        heightView.setText(value);
        bmiTextView.setText(value);
        weightView.setText(value);
    }

    /**
     * Unit labels are refreshed from UnitSetting for the current locale on every call, before the
     * null check, so they are correct in both states.
     */
    public void showLogin(UserInfo info) {
        kgUnit = UnitSetting.unitKg().getUnitText(getResources().getConfiguration().locale);
        cmUnit = UnitSetting.unitHt().getUnitText(getResources().getConfiguration().locale);
        heightUnitView.setText(String.format(heightunit, cmUnit.toUpperCase()));
        weightUnitView.setText(String.format(weightunit, kgUnit.toUpperCase()));
        boolean cacheshowhide = FunApplication.getAppConfig().isShowInfo();
        // A null info means logged out: the hide flag is reset and the checkbox is forced checked
        // and disabled before the fields are cleared.
        if (info == null) {
            FunApplication.getAppConfig().setIsHideInfo(false);
            //默认显示
            showHideCB.setChecked(true);
            showHideCB.setEnabled(false);
            showUnLogin();
            return;
        }
        showHideCB.setEnabled(true);
        // Setting the checked state may fire the listener, but only when the state changes, so
        // showHideValue is also called explicitly below to apply masking in every case.
        showHideCB.setChecked(cacheshowhide);
        nicknameView.setText("HI," + info.getNickname());
        String phonev = info.getPhone();
        String emailv = info.getEmail();
        formatPhone(phonev);
        formatEmail(emailv);
        info.getGender();
        double bmi = info.getBmi();
        float height = info.getHeight();
        float weight = info.getWeight();
        int headimg = R.mipmap.avatar_man_icon;
        // Loads the avatar as a circle-cropped bitmap; the default avatar shows while loading, on
        // error, and when the URL is null.
        Glide.with(this)
                .asBitmap()
                .load(info.getAvatar())
                .circleCrop()
                .fallback(headimg)
                .error(headimg)
                .placeholder(headimg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(headImageView);
        String heightStr = UnitSetting.unitHt().formatHeightStrValue(height);
        // Values of zero or below show the placeholder. BMI uses one decimal in the default
        // locale, so 22.36 displays as 22.4.
        heightView.setText(height <= 0 ? value : heightStr);
        bmiTextView.setText(bmi <= 0 ? value : String.format("%.1f", bmi));
        String weightstr = UnitSetting.unitKg().formatWeight(weight);
        weightView.setText(weight <= 0 ? value : weightstr);
        showHideValue(cacheshowhide);
        nicknameView.setEnabled(false);
    }

    /**
     * A valid mobile number shows the bound label; otherwise the unbound label becomes a clickable
     * span. The span range assumes the label ends the formatted string: if the content is 20
     * characters and the label 7, the span covers 13 to 20.
     */
    private void formatPhone(String text) {
        if (!TextUtils.isEmpty(text) && Validator.isMobile(text)) {
            phoneView.setText(String.format(phone, binder));
        } else {
            String uin = unbinder;
            String content = String.format(phone, uin);
            int start = content.length() - uin.length();
            int end = content.length();
            formatUnBinder(phoneView, content, start, end);
        }
    }

    /**
     * Same as formatPhone, but checks the email with Validator.validateEmail and uses the email
     * template.
     */
    private void formatEmail(String text) {
        if (!TextUtils.isEmpty(text) && Validator.validateEmail(text)) {
            emailView.setText(String.format(email, binder));
        } else {
            String uin = unbinder;
            String content = String.format(email, uin);
            int start = content.length() - uin.length();
            int end = content.length();
            formatUnBinder(emailView, content, start, end);
        }
    }

    /**
     * One span instance serves both views; the clicked view's id selects type 0 for phone or 1 for
     * email, and any other view is ignored.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            int type = -1;
            if (widget.getId() == phoneView.getId()) type = 0;
            if (widget.getId() == emailView.getId()) type = 1;
            if (type == -1) return;
            FRouter.build("/login/bindaccount").withInt("type", type).withString("url", "/ui/homeactivity").navigation();
        }
    };

    /**
     * LinkMovementMethod is needed for the span to receive taps, and the transparent highlight
     * stops a colored flash on press.
     */
    private void formatUnBinder(TextView view, String content, int start, int end) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        spannable.setSpan(clickableSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F7B500")), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setHighlightColor(Color.TRANSPARENT);
        view.setText(spannable);
    }

    /**
     * The unit is inserted exactly as given, while showLogin upper-cases it.
     */
    public void setHeightUnit(String unit) {
        String unitLable = getResources().getString(R.string.info_height_unit_lable);
        heightUnitView.setText(String.format(unitLable, unit));
    }

    public void setWeightUnit(String unit) {
        String unitLable = getResources().getString(R.string.info_weight_unit_lable);
        weightUnitView.setText(String.format(unitLable, unit));
    }

    /**
     * true applies HideReturnsTransformationMethod, which leaves the text as it is; false applies
     * a new PwdTransformationMethod to all three value views.
     */
    private void showHideValue(boolean isShow) {
        HideReturnsTransformationMethod returnMethod = HideReturnsTransformationMethod.getInstance();
        PwdTransformationMethod pwdMethod = new PwdTransformationMethod();
        heightView.setTransformationMethod(isShow ? returnMethod : pwdMethod);
        bmiTextView.setTransformationMethod(isShow ? returnMethod : pwdMethod);
        weightView.setTransformationMethod(isShow ? returnMethod : pwdMethod);
    }

    /**
     * Each setter replaces the tile's current click handler, including the default one set in
     * initView.
     */
    public void setOnHgClickListener(OnClickListener listener) {
        hgLayoutView.setOnClickListener(listener);
    }

    public void setOnBimClickListener(OnClickListener listener) {
        bimLayoutView.setOnClickListener(listener);
    }

    public void setOnWgClickListener(OnClickListener listener) {
        wgLayoutView.setOnClickListener(listener);
    }
}
