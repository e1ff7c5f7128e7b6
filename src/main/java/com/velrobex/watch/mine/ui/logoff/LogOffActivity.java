/*
 * First step of account deletion. It shows the shared notice view in mode 0, with its consent
 * checkbox and buttons, and wires each control. The back icon and the "think" button leave the
 * screen, and the agreement text opens the service agreement. Confirm proceeds only once the box
 * is ticked, then sends the current user's phone or e-mail to the log-off verification-code
 * screen.
 */
package com.velrobex.watch.mine.ui.logoff;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicMineActivity;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;

public class LogOffActivity extends BasicMineActivity {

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
        // Mode 0 shows the consent controls and hides the result panel.
        logffView.showTypeView(0);
        showTextIconBack();

        setOnLeftClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        logffView.setOnAgreemListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logffView.gotoAgreement();
                    }
                });

        logffView.setOnThinkListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        logffView.setOnConfrimListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With the box unticked, a toast naming the app is shown and nothing else
                        // happens.
                        if (!logffView.isCheck()) {
                            String format = getResources().getString(R.string.log_off_check);
                            String appname = SystemUtil.getAppName(LogOffActivity.this);
                            String privacyText = String.format(format, appname);
                            FToast.showText(LogOffActivity.this, privacyText);
                            return;
                        }

                        UserInfo info = NineSDK.login().getUserInfo();
                        // Starts empty so the next screen still gets a string when no user info is
                        // held.
                        String account = "";
                        if (info != null) {
                            // The phone number is preferred; the e-mail is used only when the
                            // phone is null or empty.
                            account = TextUtils.isEmpty(info.getPhone()) ? info.getEmail() : info.getPhone();
                        }

                        FRouter.build("/login/logoffvcode")
                                .withString("account", account)
                                .navigation();
                    }
                });
    }
}
