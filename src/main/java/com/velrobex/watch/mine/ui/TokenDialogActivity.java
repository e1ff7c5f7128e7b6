/*
 * Shows a single-button dialog when the login has expired. The button closes the dialog, routes to
 * the login page and finishes this activity.
 */
package com.velrobex.watch.mine.ui;

import android.os.Bundle;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.path.LoginConstant;

/**
 * Opened when the server no longer takes the login (/login/tokendialog): tells the user, then
 * opens the login page.
 */
public class TokenDialogActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSingleDialog(getString(R.string.token_lost_title), getString(R.string.token_lost_msg),
                getString(R.string.token_lost_login), (dialog, which) -> {
                    dialog.dismiss();
                    FRouter.build(LoginConstant.LOGIN_URL).navigation(true);
                    // Finished after navigating so that going back from the login page doesn't
                    // return to this dialog.
                    finish();
                });
    }

    @Override
    public void onLogout(boolean isActive) {
    }
}
