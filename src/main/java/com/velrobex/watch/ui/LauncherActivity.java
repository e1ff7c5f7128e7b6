/*
 * Calls goHome at once when consent was already given; otherwise it stays on what the superclass's
 * onCreate set up.
 */
package com.velrobex.watch.ui;

import android.os.Bundle;

/**
 * The app's start (route /ui/launcher): the privacy consent on the first run, then home.
 */
public class LauncherActivity extends PrivacyAgreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FunApplication.getAppConfig().isAgreeProvacy()) {
            goHome();
        }
    }
}
