/*
 * Collects the new phone number or email in the change-account flow and passes it to the code
 * screen. The input mode and title come from the account extra. An email-format value selects
 * email mode with the new-email title, and any other value selects phone mode.
 */
package com.velrobex.watch.mine.ui.upaccount;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicInputAccountActivity;
import com.velrobex.watch.mine.view.InputAccountVIew;

public class NewAccountActivity extends BasicInputAccountActivity {
    private String account;

    private InputAccountVIew inputAccountVIew;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mode and title are set on this input view directly.
        inputAccountVIew = findViewById(R.id.inpuview);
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
        inputAccountVIew.setIntputType(intputType);

        String title = getString(intputType==1?R.string.in_new_email:R.string.in_new_mobile);
        inputAccountVIew.setTitleText(title);
    }

    @Override
    protected void onNextButtonClick(String account) {

        // The submitted new account and the url are passed on, but the old account extra is not.
        FRouter.build("/login/newvcode")
                .withString("account",account)
                .withString("url",url)
                .navigation();
    }

}
