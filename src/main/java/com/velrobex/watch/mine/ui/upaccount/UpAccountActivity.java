/*
 * First step of the change-account flow: the current account from the extra is shown for
 * confirmation before a code is sent to it. The mode and title follow the account's format. The
 * next action passes the submitted account and the url to the code screen.
 */
package com.velrobex.watch.mine.ui.upaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicInputAccountActivity;

public class UpAccountActivity extends BasicInputAccountActivity {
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

        account = getIntent().getStringExtra("account");

        // 1 = email input, 0 = phone input
        int intputType = Validator.validateEmail(account)?1:0;
        String title = getString(intputType==1?R.string.in_old_email:R.string.in_old_mobile);
        setTitleText(title);
        // Passes the existing account to the input view through setShieldEditText.
        setShieldEditText(account);
        showIntputType(intputType);
        // Editing is allowed only when no account was passed in. A known account cannot be changed
        // here, and an empty one must be typed.
        setEditEnabled(TextUtils.isEmpty(account));
    }

    @Override
    protected void onNextButtonClick(String account) {

        FRouter.build("/login/upvercode")
                .withString("account",account)
                .withString("url",url)
                .navigation();
    }

}
