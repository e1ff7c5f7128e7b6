/*
 * Checks the verification code for a deletion request, with the account shown masked by the base
 * class. The account's format selects the request type. A successful application is followed by a
 * user-info reload before the result screen opens.
 */
package com.velrobex.watch.mine.ui.logoff;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicVeCodeActivity;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

public class LogOffVCodeActivity extends BasicVeCodeActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShieldAccount(true);
        showTextIconBack();
        setOnLeftClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

    }

    @Override
    protected void onVCodeNext(String account, String vcode) {
        // Type 2 for an e-mail account and 1 otherwise, sent as a string such as "2".
        int type = Validator.validateEmail(account) ? 2 : 1;
        onValidVerCode(type, vcode);
    }

    private void onValidVerCode(int type, String vcode) {
        showLoading(getString(R.string.loading_text));
        NineSDK.login().loginOffApply(type + "", vcode, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {

                // Reloads user info before opening the result screen, which reads its log-off date
                // from the SDK's user info.
                NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo res) {
                        dismissLoading();
                        FRouter.build("/login/logoffresult").navigation();
                        finish();
                    }

                    // If the reload fails, this screen closes without opening the result screen,
                    // even though the deletion request was accepted.
                    @Override
                    public void onFailed(int code, Throwable e) {
                        dismissLoading();
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                // Request errors keep the screen open and show the exception message in a warning
                // toast.
                showToast(com.velrobex.watch.widgets.R.drawable.ic_white_warn, e.getMessage());
            }
        });
    }
}
