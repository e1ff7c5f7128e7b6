/*
 * Verifies the code for a new phone number or email and applies the change. onCreate fills the
 * completion-screen parameters from getAccount, with the account as the second subtitle and the
 * url as the target. The account's format picks either the change-mobile or the change-email
 * request, and both share resultCallback. After a successful change, user info is refreshed, and
 * whether the refresh succeeds or fails the completion screen opens and this one finishes. A
 * failed change shows an error and keeps the screen open.
 */
package com.velrobex.watch.mine.ui.upaccount;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.params.CompletaParams;
import com.velrobex.watch.mine.ui.BasicVeCodeActivity;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UpEmailParams;
import com.bralelio.net.model.user.UpMobileParams;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

public class NewVCodeActivity extends BasicVeCodeActivity {

    /**
     * Serialized into the completion route, so it must be filled in onCreate before any success
     * callback can arrive.
     */
    private CompletaParams params = new CompletaParams();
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

        url = getIntent().getStringExtra("url");
        String title = getString(R.string.bind_email_success);
        String sub1 = getString(R.string.bind_email_subtext);
        // Email texts are the default, and only an account that passes the mobile check switches
        // to the mobile texts.
        if(Validator.isMobile(getAccount())){
            title = getString(R.string.bind_mobile_success);
            sub1 = getString(R.string.bind_mobile_subtext);
        }

        params.setTitle(title);
        params.setSubTitle1(sub1);
        params.setSubTitle2(getAccount());
        params.setToUrl(url);
    }

    @Override
    protected void onVCodeNext(String account, String vcode) {
        onValidVerCode(account,vcode);
    }


    private void onValidVerCode(String account,String vcode){
        showLoading(getString(R.string.loading_text));
        // Loading is dismissed in every branch of resultCallback and its nested callback.
        onChangeAccount(account,vcode);
    }

    /**
     * Shared by both change requests, so the same follow-up runs whichever field was changed.
     */
    private OnRequestCallBack<String>  resultCallback =  new OnRequestCallBack<String>() {
        @Override
        public void onSuccess(String res) {
            // refresh the user info, then continue whether or not that succeeds
            NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo res) {
                    dismissLoading();

                    FRouter.build("/login/completa")
                            .withSerializable("params", params)
                            .navigation();

                    finish();
                }

                @Override
                public void onFailed(int code, Throwable e) {
                    dismissLoading();

                    FRouter.build("/login/completa")
                            .withSerializable("params", params)
                            .navigation();

                    finish();

                }
            });

        }

        @Override
        public void onFailed(int code, Throwable e) {
            dismissLoading();
            showError(e.getMessage(),true);
        }
    };

    private void onChangeAccount(String account,String vcode){
        // Any account that fails the mobile check is sent as an email change.
        if(Validator.isMobile(account)){
            UpMobileParams params = new UpMobileParams();
            params.setNewphone(account);
            params.setVcode(vcode);
            NineSDK.login().changeMobile(params,resultCallback);
            // The return stops the email request from also being sent.
            return;
        }
        UpEmailParams params = new UpEmailParams();
        params.setNewemail(account);
        params.setVcode(vcode);
        NineSDK.login().changeEmail(params, resultCallback);
    }

}
