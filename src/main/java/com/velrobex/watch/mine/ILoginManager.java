package com.velrobex.watch.mine;

import com.velrobex.watch.mine.callBack.OnLoginListener;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.UserInfo;

/**
 * Contract for the login flows; every result is reported through an OnLoginListener, which may be
 * null.
 */
public interface ILoginManager {

    /**
     * 获取登录参数对象，可以为空
     *
     * @return
     */
    LoginParams getLoginParams();

    /**
     * 给本地登录参数赋值
     *
     * @param params
     */
    void setLoginParams(LoginParams params);

    /**
     * 登录接口
     *
     * @param params   登录参数
     * @param callBack
     */
    void onLogin(LoginParams params, OnLoginListener<UserInfo> callBack);

    /**
     * 快捷登录ninesence
     *
     * @param phone
     * @param vcode
     * @param callBack
     */
    void onQuickLogin(String phone, String vcode, OnLoginListener<UserInfo> callBack);


    /**
     * 第三方登录
     *
     * @param loginType
     * @param callBack
     */
    void onThirdLogin(int loginType, OnLoginListener<UserInfo> callBack);

}
