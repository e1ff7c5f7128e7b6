/*
 * First step of binding a new phone number or email: it reads the account the user typed and opens
 * the verification-code screen. The "url" extra it received is carried along unchanged, so later
 * screens know where to return.
 */
package com.velrobex.watch.mine.ui.bind;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.ui.BasicInputAccountActivity;

public class BindAccountActivity extends BasicInputAccountActivity {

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
    }

    @Override
    protected void onNextButtonClick(String account) {
        // The router path is the only link to the code screen; the account and url extras are what
        // BindCodeActivity reads there.
        FRouter.build("/login/bindvcode")
                .withString("account",account)
                .withString("url",url).navigation();
    }
}
