/*
 * Wraps ARouter in a process-wide singleton with a fluent builder: build starts a navigation
 * request, the with* methods add extras or flags to it, and a navigation method sends it. Every
 * send passes a LoginNavigationCallback built from the configured login path. The class also keeps
 * a deduplicated list of route paths that need login, which callers can register and query. The
 * request being built lives in one static field, so build must come before any with* or navigation
 * call, and each chain should finish before another build starts.
 */
package com.velrobex.watch.common.router;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//=============路由单例
public final class FRouter {
    /**
     * Volatile so the double-checked creation in router publishes a fully built instance.
     */
    private volatile static FRouter instance = null;
    /**
     * Shared by all callers; each build replaces it, so with* and navigation calls act on the
     * latest built request and throw a NullPointerException if build was never called.
     */
    private volatile static Postcard postcard;
    // 需要登录才能跳转的路由组
    private List<String> loginGroup = new ArrayList<>();
    private String loginPath;

    private FRouter() {
    }

    public static FRouter router() {
        if (instance == null) {
            synchronized (FRouter.class) {
                if (instance == null) {
                    instance = new FRouter();
                }
            }
        }
        return instance;
    }

    public void setLoginPath(String loginPath) {
        this.loginPath = loginPath;
    }

    public String getLoginPath() {
        return loginPath;
    }

    /**
     * The check and the add run under the list lock, so a path is stored once even with concurrent
     * callers; a repeated path is ignored.
     */
    public void addInterceptorPath(String paramPath) {
        synchronized (loginGroup) {
            if (containsInterceptorPath(paramPath)) {
                return;
            }
            loginGroup.add(paramPath);
        }
    }

    public boolean containsInterceptorPath(String paramPath) {
        return loginGroup.contains(paramPath);
    }

    /**
     * Returns the live list, not a copy; the lock only covers the return itself.
     */
    public List<String> getInterceptorPath() {
        synchronized (loginGroup) {
            return loginGroup;
        }
    }

    public static FRouter build(String path) {
        return router().builder(path);
    }

    public FRouter builder(String path) {
        if (postcard != null) {
            postcard = null;
        }
        postcard = ARouter.getInstance().build(path);
        return this;
    }

    public FRouter withString(String key, String value) {
        postcard = postcard.withString(key, value);
        return this;
    }

    public FRouter withTransition(int enterAnim, int exitAnim) {
        postcard = postcard.withTransition(enterAnim, exitAnim);
        return this;
    }

    public FRouter withInt(String key, int value) {
        postcard = postcard.withInt(key, value);
        return this;
    }

    public FRouter withLong(String key, long value) {
        postcard = postcard.withLong(key, value);
        return this;
    }

    public FRouter withBoolean(String key, boolean value) {
        postcard = postcard.withBoolean(key, value);
        return this;
    }

    public FRouter withSerializable(String key, Serializable value) {
        postcard = postcard.withSerializable(key, value);
        return this;
    }

    public FRouter with(Bundle bundle) {
        postcard = postcard.with(bundle);
        return this;
    }

    public FRouter addFlags(int flags) {
        postcard = postcard.addFlags(flags);
        return this;
    }

    public FRouter withParcelable(String key, Parcelable value) {
        postcard = postcard.withParcelable(key, value);
        return this;
    }

    /**
     * With isFast true the request uses ARouter's green channel, which skips its interceptors.
     */
    public Object navigation(boolean isFast) {
        if (isFast) {
            postcard = postcard.greenChannel();
        }
        //使用带有登录处理的跳转操作
        return postcard.navigation(null, new LoginNavigationCallback(loginPath));
    }

    public Object navigation() {
        //使用带有登录处理的跳转操作
        return postcard.navigation(null, new LoginNavigationCallback(loginPath));
    }

    /**
     * Starts the route from the given activity so that the result comes back to it with
     * requestCode.
     */
    public void navigation(Activity mContext, int requestCode) {
        postcard.navigation(mContext, requestCode, new LoginNavigationCallback(loginPath));
    }
}
