/*
 * Collects the login account once a region has been chosen. The region code and optional login
 * parameters arrive in the launching intent. The region picks the input mode and is set as a
 * "region" request header on the shared API client. The entered account is then forwarded to the
 * verification-code screen, and leaving with back resets that header to an empty value.
 */
package com.velrobex.watch.mine.ui.login;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.ui.BasicInputAccountActivity;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.LoginParams;

public class LoginAccountActivity extends BasicInputAccountActivity {

    /**
     * Intent extra key under which the caller passes the region code.
     */
    public static final String AREA_CODE_KEY = "code";
    /**
     * Intent extra key for the serializable LoginParams; LoginCodeActivity reads the same
     * constant, so both screens stay in step.
     */
    public static final String LOGIN_PARAMS_KEY = "params";
    private String code;
    private LoginParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();

        setOnLeftClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        code = getIntent().getStringExtra(AREA_CODE_KEY);
        params = (LoginParams) getIntent().getSerializableExtra(LOGIN_PARAMS_KEY);
        // Input type 0 is used only when the region code equals "CHN" exactly; any other code, for
        // example "USA", gives type 1.
        showIntputType(code.equals("CHN") ? 0 : 1);

        NineSDK.api().addHeader("region", code);
    }

    @Override
    protected void onNextButtonClick(String account) {
        // Parameters are forwarded only when the caller supplied them; otherwise the code screen
        // builds its own from the account format.
        if (null != params) {
            FRouter.build("/login/loginvcode")
                    .withString("account", account)
                    .withSerializable(LOGIN_PARAMS_KEY, params)
                    .navigation(true);
        } else {
            FRouter.build("/login/loginvcode")
                    .withString("account", account)
                    .navigation(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NineSDK.api().addHeader("region", "");
    }
}
