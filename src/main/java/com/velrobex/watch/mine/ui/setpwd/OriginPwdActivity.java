/*
 * Checks the user's current password before a new one can be set. The view's forgot-password
 * action routes to the forgot-password flow, and its next action sends the entered text to the
 * server for validation. On success the user moves on to the password input screen with type 1. On
 * failure a warning toast shows the error message. The url extra received at start is passed on to
 * each next screen.
 */
package com.velrobex.watch.mine.ui.setpwd;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicMineActivity;
import com.velrobex.watch.mine.view.OriginPwdView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;

public class OriginPwdActivity extends BasicMineActivity {

    private OriginPwdView originPwdView;
    private String url;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_origin_pwd;
    }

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


        // This may be null if the caller passed no extra; it is only passed along.
        url = getIntent().getStringExtra("url");
        originPwdView = findViewById(R.id.originpwdview);

        originPwdView.setOnNextClickListener(new OriginPwdView.OnNextClickListener() {
            @Override
            public void onFogetPwd(View view) {

                FRouter.build("/login/forgotway")
                        .withString("url",url)
                        .navigation();
            }

            @Override
            public void onNextClick(String text) {
                onValidPwdCode(text);
            }
        });
    }

    private void onValidPwdCode(String pwd){
        // The loading indicator is dismissed in both callback branches, so it shows only while the
        // request is pending.
        showLoading(getString(R.string.loading_text));
        NineSDK.login().validPwdVerCode(pwd, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                dismissLoading();

                // This activity does not finish, so it stays on the back stack, unlike the code
                // screens, which finish after success.
                FRouter.build("/login/setpwdinput")
                        .withInt("type", 1)
                        .withString("url",url)
                        .navigation();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                showToast(com.velrobex.watch.widgets.R.drawable.ic_white_warn, e.getMessage());
            }
        });
    }

}
