/*
 * Builds its screen from ProvacyView in code, with no layout file. Agree stores the consent flag
 * first; goHome then passes the consent to MapClient, opens the home route and finishes. Exit only
 * finishes, so nothing is recorded.
 */
package com.velrobex.watch.ui;

import android.os.Bundle;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.map.weather.MapClient;
import com.velrobex.watch.ui.api.UIAPP;
import com.velrobex.watch.ui.view.ProvacyView;

/**
 * The privacy consent: the permissions the app asks for and the links to the user service and
 * privacy pages. Agreeing records the consent (the app's and the map's) and opens home; exit
 * leaves.
 */
public class PrivacyAgreActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProvacyView provacyView = new ProvacyView(this);
        setContentView(provacyView);
        provacyView.setOnAgreeListener(v -> {
            FunApplication.getAppConfig().setAgreeProvacy(true);
            goHome();
        });
        provacyView.setOnExitListener(v -> finish());
    }

    protected void goHome() {
        MapClient.provacy(this, true);
        FRouter.build(UIAPP.HOME_URL).navigation(true);
        // Finishing takes the consent screen off the back stack, so pressing back from home
        // doesn't return to it.
        finish();
    }
}
