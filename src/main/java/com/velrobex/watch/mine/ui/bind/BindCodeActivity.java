/*
 * Verifies a code for a new phone number or email and makes it the user's account. onCreate
 * prepares the completion screen's text from the account's kind. Submitting a code calls
 * changeMobile or changeEmail. On success it refreshes the user info, then opens the completion
 * screen and closes itself; on failure it shows the error inline.
 */
package com.velrobex.watch.mine.ui.bind;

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

public class BindCodeActivity extends BasicVeCodeActivity {

    /**
     * Built in onCreate and sent whole to the completion screen by resultCallback; it holds the
     * title, the two subtitles and the return url.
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
        // The email texts are the defaults. They switch to the mobile texts only when Validator
        // recognises the account as a phone number, so any other input is treated as an email.
        String title = getString(R.string.bind_email_success);
        String sub1 = getString(R.string.bind_email_subtext);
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

    private void onValidVerCode(String account, String vcode){
        showLoading(getString(R.string.loading_text));
        onChangeAccount(account , vcode);
    }

    /**
     * The same mobile test as in onCreate picks the request, so the completion texts always match
     * the kind of change sent.
     */
    private void onChangeAccount(String account, String vcode){
        if(Validator.isMobile(account)){
            UpMobileParams params = new UpMobileParams();
            params.setNewphone(account);
            params.setVcode(vcode);
            NineSDK.login().changeMobile(params,resultCallback);
        }else{
            UpEmailParams params = new UpEmailParams();
            params.setNewemail(account);
            params.setVcode(vcode);
            NineSDK.login().changeEmail(params,resultCallback);
        }
    }

    /**
     * Shared by both change requests. A field initialiser runs at construction, so the callback
     * exists before any code can be submitted.
     */
    private OnRequestCallBack<String> resultCallback = new OnRequestCallBack<String>() {
        @Override
        public void onSuccess(String res) {
            // The user-info refresh result is not inspected; success and failure both continue to
            // the completion screen, because the account change itself has already succeeded.
            NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo res) {
                    dismissLoading();
                    FRouter.build("/login/completa").withSerializable("params",params).navigation();
                    finish();
                }

                @Override
                public void onFailed(int code, Throwable e) {
                    dismissLoading();
                    FRouter.build("/login/completa").withSerializable("params",params).navigation();
                    finish();
                }
            });
        }

        @Override
        public void onFailed(int code, Throwable e) {
            dismissLoading();
            // The server's exception message is shown inline and the user stays on this screen to
            // retry.
            showError(e.getMessage(),true);
        }
    };
}
