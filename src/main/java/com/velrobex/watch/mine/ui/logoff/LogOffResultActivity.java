/*
 * Shows a pending account deletion and lets the user withdraw it. The shared view in mode 1 shows
 * the log-off date taken from the SDK's user info. Its cancel button asks the server to cancel the
 * application. A successful cancel and leaving with back both route to the account page, with
 * flags that reuse it and clear screens above it.
 */
package com.velrobex.watch.mine.ui.logoff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicMineActivity;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;

public class LogOffResultActivity extends BasicMineActivity {

    private LogOffView logffView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_log_off;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.log_off_account));
        logffView = findViewById(R.id.logffview);
        // Mode 1 hides the consent controls and shows the result panel with the cancel button.
        logffView.showTypeView(1);
        showTextIconBack();

        setOnLeftClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        // The date comes from the SDK's user info, which the verification screen reloads with
        // getUserinfo before it opens this one.
        logffView.setDateText(NineSDK.login().getUserInfo().getLogoffdate());
        logffView.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequest();
            }
        });
    }

    private void onRequest() {
        NineSDK.login().cancelLoginOffApply(new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                FToast.showSuccess(LogOffResultActivity.this, getString(R.string.log_off_success));
                FRouter.build("/login/account")
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();

                finish();

            }

            @Override
            public void onFailed(int code, Throwable e) {
                // On failure the screen stays open, so the user can press cancel again.
                FToast.showWrong(LogOffResultActivity.this, getString(R.string.log_off_fail));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the router call then brings the account page to the
        // front.
        super.onBackPressed();
        FRouter.build("/login/account")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
    }
}
