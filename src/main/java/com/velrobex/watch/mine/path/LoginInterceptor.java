/*
 * Checks each route before ARouter opens it. A path on FRouter's login list is interrupted while
 * NineSDK reports no login; any other path continues unchanged.
 */
package com.velrobex.watch.mine.path;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.bralelio.net.NineSDK;
import com.velrobex.watch.common.router.FRouter;

/**
 * Holds back a route in FRouter's login list while nobody is logged in; the navigation's
 * LoginNavigationCallback then opens the login path instead. Registered at priority 3 through
 * ARouter$$Interceptors$$Mine.
 */
public class LoginInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Exactly one of the two callbacks runs on each branch, since ARouter waits for one before
        // the navigation goes on.
        if (FRouter.router().containsInterceptorPath(postcard.getPath()) && !NineSDK.login().isLogin()) {
            callback.onInterrupt(new IllegalStateException("login needed for " + postcard.getPath()));
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
    }
}
