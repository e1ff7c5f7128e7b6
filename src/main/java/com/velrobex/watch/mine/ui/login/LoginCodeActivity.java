/*
 * Checks a login verification code and routes the user by the result. onCreate reads optional
 * LoginParams and a return url from the intent. When the base class reports a code, onLoginVcode
 * fills or creates the params and calls the login manager. On success, handlLoginResult chooses
 * among setting a password, editing a new profile or returning to the login activity with the
 * saved url; on failure the server message is shown.
 */
package com.velrobex.watch.mine.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.LoginManager;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.callBack.OnLoginListener;
import com.velrobex.watch.mine.ui.BasicVeCodeActivity;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.UserInfo;

public class LoginCodeActivity extends BasicVeCodeActivity {

    private String url;
    private LoginParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (LoginParams) getIntent().getSerializableExtra(LoginAccountActivity.LOGIN_PARAMS_KEY);
        setShieldAccount(false);
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Destination handed to the login activity after an ordinary login; it is null when the
        // caller sent no "url" extra.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onVCodeNext(String account, String vcode) {
        onLoginVcode(account, vcode);
    }

    public void onLoginVcode(String phone, String vcode) {
        showLoading(getString(R.string.login_laoding));
        // Params exist only when the previous screen forwarded them; otherwise a new object is
        // typed from the account's format.
        if (params == null) {
            params = new LoginParams();
            // 0 = phone login, 5 = e-mail login
            params.setLogintype(Validator.isMobile(phone) ? 0 : 5);
        }

        // The phone field carries the account whether it is a phone number or an e-mail address.
        params.setPhone(phone);
        params.setVcode(vcode);
        LoginManager.login().onLogin(params, new OnLoginListener<UserInfo>() {

            @Override
            public void onLoginSuccess(LoginParams params, UserInfo userInfo) {
                dismissLoading();
                handlLoginResult(params, userInfo);
            }

            @Override
            public void onLoginFailed(int code, String message) {
                dismissLoading();
                showError(message, true);
            }
        });
    }

    private void handlLoginResult(LoginParams params, UserInfo res) {
        // Only an e-mail account with no password set goes to the set-password page; a new user
        // who logged in by phone skips it and takes the profile branch.
        if (Validator.validateEmail(params.getPhone())
                && !res.isPasswordsetting()) {
            FRouter.build("/login/setpwdpage").navigation();
            finish();

        } else {
            // New users edit their profile first, with the login activity passed as the place to
            // go afterwards.
            if (res.isNewUser()) {
                FRouter.build("/login/editprofile")
                        .withString("url", "/login/loginactivity")
                        .navigation(true);
                finish();

            } else {
                FToast.showSuccess(this, getString(R.string.login_success));
                dismissLoading();

                // SINGLE_TOP with CLEAR_TOP brings an existing login activity forward and removes
                // screens above it instead of stacking a new copy.
                FRouter.build("/login/loginactivity")
                        .withString("url", url)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
                finish();

            }
        }
    }
}
