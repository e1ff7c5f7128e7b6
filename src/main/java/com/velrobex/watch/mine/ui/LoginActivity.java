/*
 * Entry screen for sign-in and registration. On creation it marks NineSDK as being on the login
 * page and clears the stored session. LoginView reports which action the user picks, and each
 * listener either routes to another login page carrying the target URL or starts a third-party
 * login through LoginManager. After a third-party login succeeds, the user may be sent to set a
 * password, to edit a new profile, to bind an account, or on to the target page. Other pages that
 * route back here arrive through onNewIntent, which forwards to the target and closes this page.
 * The login flag is cleared on back and on destroy.
 */
package com.velrobex.watch.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.third.api.ShareType;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.LoginManager;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.api.LoginType;
import com.velrobex.watch.mine.callBack.OnLoginListener;
import com.velrobex.watch.mine.view.LoginView;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.UserInfo;

/**
 * Describe:登录 注册页面
 */
public class LoginActivity extends BasicMineActivity {
    private LoginView loginView;
    /**
     * Page to open after login, from the "url" extra. The third-party path falls back to the home
     * page when it is empty; onNewIntent falls back to it when the new intent has none.
     */
    private String targetUrl;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置在登录页面
        NineSDK.api().setToLogin(true);
        targetUrl = getIntent().getStringExtra("url");
        showBackIcon(R.drawable.ic_close);
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loginView = findViewById(R.id.loginview);
        loginView.onCreate(this, savedInstanceState);
        loginView.setOnQuickLoginListener(quicklistener);
        loginView.setOnThirdLoginListener(thirdListener);
        loginView.setOnRegistListener(registListener);
        loginView.setOnPwdLoginListener(pwdListener);
        // Drops the stored session on entry.
        NineSDK.api().clearSession();
    }


    /**
     * 账号登录
     */
    private LoginView.OnQuickLoginListener quicklistener = new LoginView.OnQuickLoginListener() {
        @Override
        public void onQuickLogin(String mobile) {
            LoginParams params = new LoginParams();
            params.setPhone(mobile);
            // The phone number is kept in LoginManager before the verification-code page opens
            // with the same account as an extra.
            LoginManager.login().setLoginParams(params);
            FRouter.build("/login/loginvcode").withSerializable("account", mobile).withString("url", targetUrl).navigation(true);
        }
    };

    /**
     * 第三方登录
     */
    private LoginView.OnThirdLoginListener thirdListener = new LoginView.OnThirdLoginListener() {
        @Override
        public void onThirdLogin(ShareType type) {
            showLoading(getString(R.string.login_laoding), true);
            LoginManager.login().onThirdLogin(type.getType(), thirdCallBack);
        }
    };

    /**
     * 注册
     */
    private LoginView.OnRegistListener registListener = new LoginView.OnRegistListener() {
        @Override
        public void onRegist() {
            // Registration starts at area selection and is told to continue to the account login
            // page.
            FRouter.build("/login/areaselect").withString("url", "/login/logininaccount").navigation(true);
        }
    };

    /**
     * 密码登录
     */
    private LoginView.OnPwdLoginListener pwdListener = new LoginView.OnPwdLoginListener() {
        @Override
        public void onPwdLogin() {
            FRouter.build("/login/pwdloginactivity").withString("url", targetUrl).navigation(true);
        }
    };

    @Override
    public void onLogout(boolean isActive) {
    }

    private final OnLoginListener<UserInfo> thirdCallBack = new OnLoginListener<UserInfo>() {
        @Override
        public void onLoginSuccess(LoginParams params, UserInfo userInfo) {
            dismissLoading();
            // A null user means the third-party account is not bound yet, so the bind page opens
            // with a region code and the login params.
            if (userInfo != null) {
                // True means the helper has already routed and finished, so the normal success
                // path below is skipped.
                if (handlLoginResult(params, userInfo)) {
                    return;
                }/*若需要第三方授权或者是新用户登录，直接跳转页面*/
                FToast.showSuccess(LoginActivity.this, getString(R.string.login_success));
                FRouter.build(TextUtils.isEmpty(targetUrl) ? "/ui/homeactivity" : targetUrl)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(true);
                finish();
            } else {//未绑定
                String region;
                // The region passed to the bind page is "CHN" or "OTHER", chosen from the login
                // type.
                if (LoginType.isChina(params.getLogintype())){//第三方 中国区
                    region = "CHN";
                }else{//第三方 其他地区
                    region = "OTHER";
                }
                FRouter.build("/login/logininaccount").withString("code", region).withSerializable("params", params).navigation(true);
            }
        }

        @Override
        public void onLoginFailed(final int code, final String message) {
            // Failure can be reported off the main thread, so dismissing the loading state and
            // showing toasts are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    // Codes 1001 and 1002 show a generic third-party failure, and 1003 puts the
                    // message into the not-installed text. Any other code shows the message as it
                    // is.
                    if (1001 == code || 1002 == code) {
                        FToast.show(LoginActivity.this, com.velrobex.watch.widgets.R.drawable.ic_white_warn, getString(R.string.login_third_failed));
                    } else if (1003 == code) {
                        String errorstr = String.format(getString(R.string.login_third_uninstall), message);
                        FToast.showWrong(LoginActivity.this, errorstr);
                    } else {
                        FToast.showWrong(LoginActivity.this, message);
                    }
                }
            });
        }
    };


    /**
     * @param params 用户输入数据
     * @param result 登录后返回的返回结果
     * 第三方跳转绑定页面
     * 新用户编辑个人资料
     * @return true：处理完毕，方法管理跳转
     */
    public boolean handlLoginResult(LoginParams params, UserInfo result) {
        // An email account without a password goes to the set-password page before the new-user
        // check; accounts that are not email addresses skip this step.
        if (Validator.validateEmail(params.getPhone())) {//邮箱登录
            if (!result.isPasswordsetting()) {
                FRouter.build("/login/setpwdpage").navigation();
                finish();
                return true;
            }
        }

        // New users are sent to edit their profile, with the login page as the route back.
        if (result.isNewUser()) {
            FRouter.build("/login/editprofile").withString("url", "/login/loginactivity").navigation();
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //没有登录的情况下返回，直接回到当前，不跳转其他页面
        String newUrl = intent.getStringExtra("url");
        if (TextUtils.isEmpty(newUrl)) {
            newUrl = targetUrl;
        }

        if (!TextUtils.isEmpty(newUrl)) {
            FRouter.build(newUrl).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(true);
        }
        Log.e("onNewIntent: ", "返回==" + newUrl);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NineSDK.api().setToLogin(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is cleared here as well as in onDestroy, so it is off as soon as the user backs
        // out.
        NineSDK.api().setToLogin(false);
    }
}
