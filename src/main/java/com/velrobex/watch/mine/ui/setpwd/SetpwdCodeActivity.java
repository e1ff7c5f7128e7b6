/*
 * Checks the verification code in the set-password flow. On success it opens the password input
 * screen with type 1, passes the url along and finishes, so going back skips this screen. On
 * failure it shows a warning toast and stays open.
 */
package com.velrobex.watch.mine.ui.setpwd;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicVeCodeActivity;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;

public class SetpwdCodeActivity extends BasicVeCodeActivity {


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


    private void onValidVerCode(String account,String vcode){
        showLoading(getString(R.string.loading_text));
        // verification code type: 2 = email, 1 = phone
        int type = Validator.validateEmail(account)?2:1;
        // Only the type and the code go to the server, and the account is used only to pick the
        // type. For example, an address that passes email validation sends "2", and anything else
        // sends "1".
        NineSDK.login().validVercode(String.valueOf(type), vcode, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                dismissLoading();

                FRouter.build("/login/setpwdinput")
                        .withString("url",url)
                        .withInt("type", 1)
                        .navigation();

                finish();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                showToast(com.velrobex.watch.widgets.R.drawable.ic_white_warn,e.getMessage());
            }
        });
    }

}
