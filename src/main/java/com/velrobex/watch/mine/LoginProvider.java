/*
 * Router setup run when the provider initializes. It publishes the instance for static lookup,
 * sets the login screen path and registers four more paths as interceptor paths.
 */
package com.velrobex.watch.mine;

import android.content.Context;

import com.velrobex.watch.common.BasicProvider;
import com.velrobex.watch.common.router.FRouter;

import java.util.ArrayList;
import java.util.List;

public class LoginProvider extends BasicProvider {

    /**
     * Null until onInit runs; volatile so other threads see the assignment.
     */
    private static volatile LoginProvider basicProvider;

    public static LoginProvider getProvider() {
        return basicProvider;
    }

    private List<String> loginGroup = new ArrayList<>();

    @Override
    protected void onInit(Context context) {
        super.onInit(context);

        basicProvider = this;

        FRouter.router().setLoginPath("/login/loginactivity");
        FRouter.router().addInterceptorPath("/login/editprofile");
        FRouter.router().addInterceptorPath("/login/setpwdpage");
        FRouter.router().addInterceptorPath("/login/originpwdinput");
        FRouter.router().addInterceptorPath("/login/account");

    }
}
