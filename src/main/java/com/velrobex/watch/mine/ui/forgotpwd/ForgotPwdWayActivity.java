/*
 * Lets the user choose whether to reset their password by phone or by email. Both choices open the
 * same account-entry screen with a different "type" value. The "url" extra received here is passed
 * on with each choice.
 */
package com.velrobex.watch.mine.ui.forgotpwd;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicMineActivity;

public class ForgotPwdWayActivity extends BasicMineActivity {

    private View mobileView;
    private View emailView;
    private String url;
    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.mine_forgotpwd_title));
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Read before the listeners are set, so both choices forward the same url.
        url = getIntent().getStringExtra("url");
        mobileView = findViewById(R.id.find_mobile);
        emailView = findViewById(R.id.find_email);
        mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ForgotAccountActivity.MOBILE tells the account screen to show phone input and
                // the phone title; the email handler below differs only in sending EMAIL.
                FRouter.build("/login/forgotaccount").withSerializable("type",ForgotAccountActivity.MOBILE).withString("url",url).navigation();
            }
        });
        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FRouter.build("/login/forgotaccount").withSerializable("type",ForgotAccountActivity.EMAIL).withString("url",url).navigation();
            }
        });
    }
}
