/*
 * Runs each login as a chain of asynchronous network-SDK calls that ends in a listener callback.
 * onLogin and onQuickLogin post a LoginParams, then fetch the user profile. Third-party login
 * first authorizes through ShareSdk and copies the returned profile into the params. It then
 * checks whether the openid is registered, and only after that fetches the profile or reports an
 * unregistered account. The loginParams field is rebuilt by the quick and third-party paths and
 * read by their callbacks.
 */
package com.velrobex.watch.mine;

import com.android.third.sharesdk.OnThirdResultBack;
import com.android.third.sharesdk.ShareSdk;
import com.android.third.sharesdk.ThirdParams;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.api.LoginType;
import com.velrobex.watch.mine.callBack.OnLoginListener;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.IsRegiBean;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.TokenBean;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

public class LoginIml implements ILoginManager {

    /**
     * Holds the params of the latest quick or third-party login. onLogin never writes it, so after
     * onLogin the getter returns whatever was set before.
     */
    private LoginParams loginParams;
    private String region;

    @Override
    public LoginParams getLoginParams() {
        return this.loginParams;
    }

    @Override
    public void setLoginParams(LoginParams loginParams) {
        this.loginParams = loginParams;
    }

    @Override
    public void onLogin(final LoginParams params, final OnLoginListener<UserInfo> listener) {
        // The token response only supplies the new-user flag, and the profile comes from a second
        // request. The listener therefore hears success only after both calls succeed.
        NineSDK.login().login(params, new OnRequestCallBack<TokenBean>() {
            @Override
            public void onSuccess(TokenBean res) {
                boolean isnewuser = res.isNewUser();
                getUserInfo(params, isnewuser, listener);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                // A null listener is allowed on every path, and the result is then dropped.
                if (listener!=null){
                    listener.onLoginFailed(code, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onQuickLogin(final String phone, String vcode, final OnLoginListener<UserInfo> listener) {
        // A fresh object per call, so openid, avatar or other fields from an earlier third-party
        // login are not carried into a mobile login.
        loginParams = new LoginParams();
        Validator.isMobile(phone);
        loginParams.setLogintype(LoginType.MOBILE);
        loginParams.setPhone(phone);
        loginParams.setVcode(vcode);
        NineSDK.login().login(loginParams, new OnRequestCallBack<TokenBean>() {
            @Override
            public void onSuccess(TokenBean res) {
                boolean isnewuser = res.isNewUser();
                // Reads the field when the response arrives, so a login started in between changes
                // which params are passed on.
                getUserInfo(loginParams, isnewuser, listener);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (listener!=null){
                    listener.onLoginFailed(code, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onThirdLogin(int loginType, final OnLoginListener<UserInfo> listener) {
        loginParams = new LoginParams();
        // Example: loginType 2 gives "CHN", and loginType 6 gives "OTHER".
        region = LoginType.isChina(loginType) ? "CHN" : "OTHER";
        // Only the type is set here; the third-party fields are filled in onComplete before any
        // server call.
        loginParams.setLogintype(loginType);  //第三方登入
        /*
          第三方sdk登录回调
         */
        ShareSdk.doAuthorThird(loginType, new OnThirdResultBack() {
            @Override
            public void onComplete(ThirdParams thirdParams) {
                loginParams.setAvatar(thirdParams.getAvatar());
                loginParams.setNickname(thirdParams.getNickName());
                loginParams.setGender(thirdParams.getGender());
                loginParams.setOpenid(thirdParams.getOpenid());
                //登录sdk，检测openid是否已注册过
                checkRegister(loginParams, listener);
            }

            @Override
            public void onFailed(int error, Throwable e) {
                if (listener!=null){
                    listener.onLoginFailed(error, e.getMessage());
                }
            }
        });
    }

    /**
     * 判断用户是否注册过
     *
     * @param params
     * @param listener
     */
    private void checkRegister(final LoginParams params, final OnLoginListener listener) {

        // A registered openid goes on to the profile fetch with isNewUser false. For an
        // unregistered one, the listener gets the filled params with null data.
        NineSDK.login().isRegister(params, new OnRequestCallBack<IsRegiBean>() {
            @Override
            public void onSuccess(IsRegiBean res) {
                boolean isreg = res.isIsreg();
                if (isreg) {
                    getUserInfo(params, false, listener);
                } else {
                    if (listener != null) listener.onLoginSuccess(params, null);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (listener!=null){
                    listener.onLoginFailed(code,e.getMessage());
                }
            }
        });

    }

    /**
     * 获取用户信息
     *
     * @param params
     * @param listener
     */
    public void getUserInfo(final LoginParams params, final boolean isNewUser, final OnLoginListener listener) {
        // The request takes no arguments. params and isNewUser are captured only to be handed
        // back, and the flag is written onto the returned UserInfo before the listener sees it.
        NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo res) {
                res.setNewUser(isNewUser);
                if (listener != null) listener.onLoginSuccess(params, res);

            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (listener != null) listener.onLoginFailed(code, e.getMessage());
            }
        });
    }
}
