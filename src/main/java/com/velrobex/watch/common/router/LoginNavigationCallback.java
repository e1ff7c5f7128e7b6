/*
 * Passed to ARouter navigation calls. Arrival needs no action. An interrupted route opens the page
 * at loginPath, or nothing happens when loginPath is null.
 */
package com.velrobex.watch.common.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Navigation callback for FRouter: when an interceptor stops a route that needs a signed-in user,
 * the login screen at loginPath opens instead.
 */
public class LoginNavigationCallback extends NavCallback {

    private final String loginPath;

    public LoginNavigationCallback(String loginPath) {
        this.loginPath = loginPath;
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        if (loginPath != null) {
            // A plain navigation with no extras, so the interrupted route's arguments are not
            // passed on to the login page.
            ARouter.getInstance().build(loginPath).navigation();
        }
    }
}
