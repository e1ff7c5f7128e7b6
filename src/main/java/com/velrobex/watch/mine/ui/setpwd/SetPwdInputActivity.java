/*
 * Sets a new password in two chained requests. setPassword sends the first entry, and only when it
 * succeeds does getUserinfo refresh the user. Either outcome of that refresh leads to onComplete,
 * which routes to the completion page and closes this one. If setPassword fails, the loading is
 * hidden and its error is shown instead, and the user stays on this page.
 */
package com.velrobex.watch.mine.ui.setpwd;

import android.os.Bundle;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.params.CompletaParams;
import com.velrobex.watch.mine.ui.BasicSetPwdActivity;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.EditPwdParams;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

/**
 * The new password (/login/setpwdinput, type 1): sets it for the logged-in user, refreshes the
 * user and shows the completion page, which returns to the "url" extra.
 */
public class SetPwdInputActivity extends BasicSetPwdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> onBackPressed());
        setButtonText(getString(R.string.edit_pwd_confirm));
    }

    @Override
    protected void onClickConfirm(String pwd1, String pwd2) {
        showLoading(getString(R.string.loading_text));
        EditPwdParams params = new EditPwdParams();
        params.setPasswd(pwd1);
        NineSDK.login().setPassword(params, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo res) {
                        onComplete();
                    }

                    @Override
                    public void onFailed(int code, Throwable e) {
                        onComplete();
                    }
                });
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                showError(e.getMessage(), true);
            }
        });
    }

    private void onComplete() {
        dismissLoading();
        CompletaParams params = new CompletaParams();
        params.setTitle(getString(R.string.edit_pwd_success));
        // Hands on the "url" extra this page was opened with; it is null when that extra was
        // absent.
        params.setToUrl(getIntent().getStringExtra("url"));
        FRouter.build("/login/completa").withSerializable("params", params).navigation();
        // Finished so that going back from the completion page doesn't return to the input.
        finish();
    }
}
