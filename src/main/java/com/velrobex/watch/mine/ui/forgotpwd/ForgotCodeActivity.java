/*
 * Collects the verification code for a password reset and passes the account, its registration
 * kind and the code to the password entry screen. No request is sent here; the code is checked
 * only when the new password is submitted.
 */
package com.velrobex.watch.mine.ui.forgotpwd;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.ui.BasicVeCodeActivity;
import com.bralelio.net.model.user.ForgotPwd;

public class ForgotCodeActivity extends BasicVeCodeActivity {

    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes this screen directly instead of calling onBackPressed.
                finish();
            }
        });
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onVCodeNext(String account, String vcode) {
        ForgotPwd params = new ForgotPwd();
        params.setAccount(account);
        // An account that passes the email check gets regtype 2; anything else, phone numbers
        // included, gets 1.
        params.setRegtype(Validator.validateEmail(account) ? 2 : 1);
        params.setVcode(vcode);
        FRouter.build("/login/forgotinpwd")
                .withSerializable("params",params)
                .withString("url",url).navigation();
        // Finishing after navigating keeps this screen out of the back stack.
        finish();
    }
}
