/*
 * Asks for the phone number or email of the account whose password is being reset, then opens the
 * code screen. The input kind and title come from the "type" extra, and the "url" extra is passed
 * on.
 */
package com.velrobex.watch.mine.ui.forgotpwd;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicInputAccountActivity;

public class ForgotAccountActivity extends BasicInputAccountActivity {

    public static final int MOBILE = 0;
    public static final int EMAIL = 1;
    private int type;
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
        // With no "type" extra the screen falls back to EMAIL, so email input and the email title
        // are the defaults.
        type = getIntent().getIntExtra("type",EMAIL);
        showIntputType(type);
        String text = getString( type == EMAIL ? R.string.login_email_title : R.string.login_phone_title);
        setTitleText(text);
    }

    @Override
    protected void onNextButtonClick(String account) {
        // The account goes on as a serializable extra; the url goes on as a string for the later
        // reset screens.
        FRouter.build("/login/forgotvcode")
                .withSerializable("account",account)
                .withString("url",url).navigation();
    }
}
