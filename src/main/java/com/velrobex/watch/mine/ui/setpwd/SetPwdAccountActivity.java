/*
 * Starts the set-password flow by showing the account input in email or phone mode, based on the
 * logged-in user's stored account. The title matches the mode. The next action sends the submitted
 * account and the url extra to the verification-code screen.
 */
package com.velrobex.watch.mine.ui.setpwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicInputAccountActivity;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;

public class SetPwdAccountActivity extends BasicInputAccountActivity {

    private String account;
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

        UserInfo userInfo = NineSDK.login().getUserInfo();
        if(userInfo!=null){
            // The phone number is preferred, and the email is used only when the phone is empty.
            // Without user info the account stays null, and the validator's result for null
            // decides the mode.
            account = TextUtils.isEmpty(userInfo.getPhone())?userInfo.getEmail():userInfo.getPhone();
        }

        // 1 = email input, 0 = phone input
        int intputType = Validator.validateEmail(account)?1:0;
        showIntputType(intputType);
        String title = getString(intputType==1?R.string.login_email_title:R.string.login_phone_title);
        setTitleText(title);
    }


    @Override
    protected void onNextButtonClick(String account) {
        // The account parameter is what the input submitted, not the field filled in onCreate.
        FRouter.build("/login/setpwdvcode")
                .withString("account",account)
                .withString("url",url)
                .navigation();
    }

}
