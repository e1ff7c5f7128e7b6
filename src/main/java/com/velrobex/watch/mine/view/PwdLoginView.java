/*
 * Password login form with account and password fields, a show-password toggle, a privacy-consent
 * checkbox with linked agreement text, and a login button. Each edit in either field re-checks
 * whether the button is enabled. A tap runs the consent, account-format and password checks in
 * that order before handing the input to OnLoginListener. The two links in the agreement text
 * build document addresses and pass them to OnProvacyListener. Callers pair showLoading and
 * hideLoading around the login request to swap the button label for a progress bar and back.
 */
package com.velrobex.watch.mine.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.third.sharesdk.ShareSdk;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.LoginProvider;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.util.PrivacyFormat;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.api.HostApi;

import java.util.Locale;

public class PwdLoginView extends FrameLayout {

    private EditText accountEdit,pwdEdit;
    private CheckBox privacyCB, mSwitchPwd;
    private TextView agreeTextView;
    private TextView forgotpwdView;
    private Button loginButton;
    private ProgressBar loadingBar;
    private OnLoginListener loginListener;
    private OnProvacyListener onProvacyListener;
    private String privacyText;
    private Locale locale;

    /**
     * Shared by both fields; afterTextChanged re-evaluates the login button after every edit.
     */
    private TextWatcher inputEvent = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkLoginButton();
        }
    };

    /**
     * Link for the user service terms: HostApi.formatPrivacyUrl builds the address from the page
     * template, the current locale and LoginProvider.getAppId(). The address goes to
     * OnProvacyListener only if one is set.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            String url = HostApi.formatPrivacyUrl("http://www.vendor.example/html%s/user_service.html?customerno=",
                    locale, LoginProvider.getAppId());

            if (onProvacyListener != null) {
                onProvacyListener.onProvacy(url);
            }
        }
    };

    /**
     * Same as clickableSpan, but for the privacy policy page.
     */
    private ClickableSpan clickableSpan2 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            String url = HostApi.formatPrivacyUrl("http://www.vendor.example/html%s/privacy_policy.html?customerno=",
                    locale, LoginProvider.getAppId());

            if (onProvacyListener != null) {
                onProvacyListener.onProvacy(url);
            }
        }
    };

    public PwdLoginView(Context context) {
        super(context);
        initView(context);
    }

    public PwdLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PwdLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates pwd_view into this view first, so the findViewById lookups below find its
        // children.
        inflate(context, R.layout.pwd_view, this);
        locale = getResources().getConfiguration().locale;
        accountEdit = findViewById(R.id.name_edit);
        pwdEdit = findViewById(R.id.pwd_edit);
        mSwitchPwd = findViewById(R.id.eye_cb);
        privacyCB = findViewById(R.id.privacy_cb);
        agreeTextView = findViewById(R.id.privacy_text);
        forgotpwdView = findViewById(R.id.forgotpwd);
        loginButton = findViewById(R.id.login_btn);
        loadingBar = findViewById(R.id.loading);

        // The agreement text is the login_privacy_txt format with the app name filled in;
        // PrivacyFormat places it in agreeTextView along with both link spans.
        String format = getResources().getString(R.string.login_privacy_txt);
        String appname = SystemUtil.getAppName(getContext());
        String privacyText = String.format(format, appname);
        PrivacyFormat.formatPrivacy(privacyText, agreeTextView,
                clickableSpan, clickableSpan2);

        accountEdit.addTextChangedListener(inputEvent);
        pwdEdit.addTextChangedListener(inputEvent);

        privacyCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box reports consent to ShareSdk; clearing it reports nothing.
                if (isChecked)
                    ShareSdk.submitPolicyGrantResult(true);
            }
        });

        mSwitchPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //默认隐藏密码，所以需要显示的话需要把密码设置为可见，使用了 HideReturnsTransformationMethod() 管理器
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Keeps the cursor at the end of the password after the transformation changes.
                pwdEdit.setSelection(pwdEdit.getText().toString().length());
            }
        });


        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Consent is checked before anything else, so without it no input is validated and
                // a toast names the app instead.
                if (!privacyCB.isChecked()) {
                    String format = getResources().getString(R.string.login_agree_privacy);
                    String appname = SystemUtil.getAppName(getContext());
                    String content = String.format(format, appname);
                    FToast.showText(getContext(), content);
                } else {
                    String name = accountEdit.getText().toString();
                    String pwd = pwdEdit.getText().toString();
                    // The account passes if Validator accepts it as either a mobile number or an
                    // email address.
                    if (!Validator.isMobile(name) && ! Validator.validateEmail(name)) {
                        showToast(getResources().getString(R.string.login_input_account_error));
                    } else if (TextUtils.isEmpty(pwd)) {
                        showToast(getResources().getString(R.string.login_pwd_input_hit));
                    } else if (loginListener != null) {
                        // Reached only when the consent box is checked, so isCheck is always true
                        // here.
                        loginListener.onLogin(PwdLoginView.this, privacyCB.isChecked(), name, pwd);
                    }
                }
            }
        });
    }

    public void setAccountText(CharSequence text) {
        accountEdit.setText(text);
    }

    public void setForgotPwdListener(OnClickListener listener) {
        forgotpwdView.setOnClickListener(listener);
    }

    public void setOnProvacyListener(OnProvacyListener onProvacyListener) {
        this.onProvacyListener = onProvacyListener;
    }

    /**
     * Enabled only when both fields hold text. This runs only on text changes, so the button's
     * initial state comes from the layout.
     */
    private void checkLoginButton() {
        String namet = accountEdit.getText().toString();
        String pwdt = pwdEdit.getText().toString();
        loginButton.setEnabled(!TextUtils.isEmpty(namet) && !TextUtils.isEmpty(pwdt));
    }

    private void showToast(String text) {
        FToast.show(getContext(), text);
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Saves the current label in the button's tag before blanking it, and disables the button so
     * it cannot be pressed during the request.
     */
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        String text = loginButton.getText().toString();
        loginButton.setTag(text);
        loginButton.setText("");
        loginButton.setEnabled(false);
    }

    /**
     * Restores the label saved by showLoading, so this must follow a showLoading call; it
     * re-enables the button whatever the fields hold.
     */
    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        String text = (String) loginButton.getTag();
        loginButton.setTag(text);
        loginButton.setText(text);
        loginButton.setEnabled(true);
    }

    /**
     * The loading state is read from the progress bar's visibility.
     */
    public boolean isLaoding() {
        return loadingBar.getVisibility() == View.VISIBLE;
    }

    /**
     * isCheck carries the consent box state at the moment of the tap.
     */
    public interface OnLoginListener {
        void onLogin(PwdLoginView loginView, boolean isCheck, String name, String pwd);
    }

    public interface OnProvacyListener {
        void onProvacy(String url);
    }
}
