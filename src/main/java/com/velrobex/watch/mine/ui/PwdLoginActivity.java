/*
 * Password login screen. It prefills the last account entered, which is kept in private
 * SharedPreferences, and sends the account and password through LoginManager once the privacy box
 * is ticked. On success it routes to the login page route with CLEAR_TOP and SINGLE_TOP, which
 * brings back that existing page instead of finishing this one directly.
 */
package com.velrobex.watch.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.LoginManager;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.callBack.OnLoginListener;
import com.velrobex.watch.mine.view.PwdLoginView;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.UserInfo;

/**
 * Describe:密码登录界面
 */
public class PwdLoginActivity extends BasicMineActivity {

    private final String COOKIE = "CCk";
    private final String COOKIE_KEY = "ckey";
    private PwdLoginView pwdLoginView;
    private String url;
    /**
     * Preferences file holding the last account under COOKIE_KEY; it is written on every login
     * attempt.
     */
    private SharedPreferences cookie;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_pwd_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NineSDK.api().setToLogin(true);
        cookie = getSharedPreferences(COOKIE, Context.MODE_PRIVATE);
        showTextIconBack();
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        url = getIntent().getStringExtra("url");

        pwdLoginView = findViewById(R.id.pwdloginview);
        // Empty when no account has been saved yet.
        String account = cookie.getString(COOKIE_KEY, "");
        pwdLoginView.setAccountText(account);
        pwdLoginView.setOnProvacyListener(new PwdLoginView.OnProvacyListener() {
            @Override
            public void onProvacy(String uri) {
                FRouter.build("/login/provacypage").withString("url", uri).navigation(true);
            }
        });

        pwdLoginView.setForgotPwdListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a reset, the flow is told to come back to this page.
                FRouter.build("/login/forgotway").withString("url", "/login/pwdloginactivity").navigation(true);
            }
        });

        pwdLoginView.setLoginListener(new PwdLoginView.OnLoginListener() {
            @Override
            public void onLogin(PwdLoginView view, boolean isPrivacy, String account, String pwd) {
                // Without the privacy agreement ticked, the attempt is dropped here and no request
                // is made.
                if (!isPrivacy) {//需要先勾选协议
                    return;
                }
                onPwdLogin(account, pwd);
            }
        });
    }

    /**
     * 密码登录
     */
    private void onPwdLogin(String account, String pwd) {
        // commit writes synchronously, so the account is stored before the request starts, even if
        // the login then fails.
        cookie.edit().putString(COOKIE_KEY, account).commit();
        LoginParams params = new LoginParams();
        params.setLogintype(1);
        params.setPhone(account);
        params.setPasswd(pwd);
        pwdLoginView.showLoading();
        LoginManager.login().onLogin(params, new OnLoginListener<UserInfo>() {
            @Override
            public void onLoginSuccess(LoginParams params, UserInfo userInfo) {
                // Loading is hidden on both outcomes, so the view is never left waiting.
                pwdLoginView.hideLoading();
                onToActivity();
            }

            @Override
            public void onLoginFailed(int code, String message) {
                pwdLoginView.hideLoading();
                FToast.showWrong(PwdLoginActivity.this, message);
            }
        });
    }

    private void onToActivity() {
        FToast.showSuccess(this, getString(R.string.login_success));
        // Routes back to the login page with CLEAR_TOP and SINGLE_TOP instead of calling finish
        // here.
        FRouter.build("/login/loginactivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(true);
    }

    @Override
    public void onLogout(boolean isActive) {
    }

}
