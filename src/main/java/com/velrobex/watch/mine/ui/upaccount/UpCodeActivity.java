/*
 * Verifies the code sent to the current account before the user may enter a new one. On success it
 * opens the new-account screen with the account and url and finishes itself, so going back from
 * that screen skips this one. On failure it shows an error and stays open.
 */
package com.velrobex.watch.mine.ui.upaccount;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicVeCodeActivity;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;

public class UpCodeActivity extends BasicVeCodeActivity {


    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showTextIconBack();
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes this screen directly instead of going through onBackPressed.
                finish();
            }
        });

        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onVCodeNext(String account, String vcode) {
        onValidVerCode(account,vcode);
    }

    /**
     * The account is final so the anonymous callback can pass it on to the next screen.
     */
    private void onValidVerCode(final String account,String vcode){
        showLoading(getString(R.string.loading_text));
        // verification code type: 2 = email, 1 = phone
        int type = Validator.validateEmail(account)?2:1;
        NineSDK.login().validVercode(String.valueOf(type), vcode, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                dismissLoading();

                FRouter.build("/login/newaccount")
                        .withString("url",url)
                        .withString("account",account)
                        .navigation();

                finish();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                showError(e.getMessage(),true);
            }
        });

    }

}
