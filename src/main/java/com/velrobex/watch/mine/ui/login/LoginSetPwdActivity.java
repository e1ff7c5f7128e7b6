/*
 * Lets a user set a password after an e-mail login on an account that had none. Confirming sends
 * the password through the SDK login service. On success the user continues to profile editing,
 * with the login activity as the next destination. Back navigation is blocked, so this screen
 * closes only after a successful request.
 */
package com.velrobex.watch.mine.ui.login;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicSetPwdActivity;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.EditPwdParams;
import com.bralelio.net.request.OnRequestCallBack;

public class LoginSetPwdActivity extends BasicSetPwdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        setButtonText(getString(R.string.edit_pwd_confirm));
    }

    @Override
    protected void onClickConfirm(String pwd1, String pwd2) {
        // Only the second entry is sent; this method does not compare it with the first.
        setPassword(pwd2);
    }

    public void setPassword(String pwd) {
        showLoading(getString(R.string.loading_text));
        EditPwdParams params = new EditPwdParams();
        params.setPasswd(pwd);
        NineSDK.login().setPassword(params, new OnRequestCallBack<String>() {

            @Override
            public void onSuccess(String res) {
                dismissLoading();
                // Same profile route and return url as the new-user branch of the code login
                // screen.
                FRouter.build("/login/editprofile")
                        .withString("url", "/login/loginactivity")
                        .navigation();
                finish();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                showError(e.getMessage(), true);
            }
        });
    }

    /**
     * Overriding without calling super turns off both the system back key and the left icon, whose
     * listener calls this method.
     */
    @Override
    public void onBackPressed() {
        //禁止返回
    }
}
