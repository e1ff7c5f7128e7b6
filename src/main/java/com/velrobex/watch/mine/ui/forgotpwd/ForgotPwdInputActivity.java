/*
 * Last step of a password reset: it takes the new password twice and submits it with the ForgotPwd
 * built on the code screen. onClickConfirm checks the input, onForgotPassword adds the password
 * and calls NineSDK. On success it opens the completion screen with a login finish path and closes
 * itself. Errors are shown inline.
 */
package com.velrobex.watch.mine.ui.forgotpwd;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.params.CompletaParams;
import com.velrobex.watch.mine.ui.BasicSetPwdActivity;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.ForgotPwd;
import com.bralelio.net.request.OnRequestCallBack;

public class ForgotPwdInputActivity extends BasicSetPwdActivity {

    private ForgotPwd forgotPwd;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Received from ForgotCodeActivity as "params" and already holding the account, regtype
        // and code; onForgotPassword needs it set.
        forgotPwd = (ForgotPwd) getIntent().getSerializableExtra("params");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onClickConfirm(String pwd1, String pwd2) {
        // Whitespace is checked first and mismatch second, so "a b" in both fields gets the
        // whitespace error and not the mismatch one.
        if(Validator.containSpace(pwd1) || Validator.containSpace(pwd2)){
            showError(getString(R.string.intput_error_pwd_empty_text),true);
            return;
        }
        if(!pwd1.equals(pwd2)){
            showError(getString(R.string.intput_error_pwd_text),true);
            return;
        }
        // Clears any earlier error before the request starts.
        showError("",false);
        onForgotPassword(pwd1);
    }


    /**
     * Writes the password into the shared forgotPwd object and then submits it. The object keeps
     * the latest password, so a retry after a failure sends the new value.
     */
    public void onForgotPassword(final String pwd){
        forgotPwd.setPasswd(pwd);
        showLoading(getString(R.string.loading_text));
        NineSDK.login().forgotPassword(forgotPwd, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                dismissLoading();
                CompletaParams params = new CompletaParams();
                params.setToUrl(url);
                // The completion screen gets both the original return url and the login screen's
                // path as its finish route.
                params.setFinishUrl("/login/loginactivity");
                params.setTitle(getString(R.string.edit_pwd_success));
                FRouter.build("/login/completa")
                        .withSerializable("params",params)
                        .navigation(true);
                // Closing this screen after navigating leaves the reset screens out of the back
                // stack.
                finish();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                // On failure the user stays here and sees the exception message inline, with both
                // fields still filled.
                showError(e.getMessage(),true);
            }
        });
    }
}
