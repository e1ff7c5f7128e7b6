/*
 * Declares the account operations the app calls. Some are local session queries: token, user info
 * and login state. The rest are remote calls for login, registration checks, verification codes,
 * third-party binding, profile and contact changes, account removal requests, feedback, image
 * upload, app version and notifications. Each remote method takes its parameters plus a typed
 * callback and returns a RequestTask for the request it starts. Results arrive through the
 * callback, not through the return value.
 */
package com.bralelio.net.user;

import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.feed.FeedBack;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.model.user.EditPwdParams;
import com.bralelio.net.model.user.ForgotPwd;
import com.bralelio.net.model.user.IsRegiBean;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.ThirdModle;
import com.bralelio.net.model.user.TokenBean;
import com.bralelio.net.model.user.UpEmailParams;
import com.bralelio.net.model.user.UpMobileParams;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.model.user.message.MessageParams;
import com.bralelio.net.model.user.message.NotificationModle;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

public interface ILoginService {

    /**
     * 获取userToken
     */
    String getToken();

    void setOnLoginListener(OnLoginCallback onLoginListener);

    UserInfo getUserInfo();

    void loginOut();

    boolean isLogin();

    /**
     * 忘记密码
     */
    RequestTask forgotPassword(ForgotPwd params, OnRequestCallBack<String> onCallBack);

    /**
     * 设置token
     */


    void setToken(String token);


    /**
     * 登录
     */
    RequestTask login(LoginParams loginParams, OnRequestCallBack<TokenBean> onCallBack);

    /**
     * 第三方绑定
     */

    RequestTask onBondThird(ThirdModle thirdModel, OnRequestCallBack<String> onCallBack);

    /**
     * 第三方取消绑定
     */

    RequestTask cancelBondThird(String loginType, OnRequestCallBack<String> onCallBack);

    /**
     * 获取第三方列表
     */
    RequestTask getThirdBondList(OnRequestCallBack<List<ThirdModle>> onCallBack);

    RequestTask getSmsVerCode(String phone, OnRequestCallBack<String> onCallBack);

    RequestTask getEmailVercode(String email, OnRequestCallBack<String> onCallBack);

    RequestTask editUserInfo(UserInfo userInfo, OnRequestCallBack<String> onCallBack);

    RequestTask getUserinfo(OnRequestCallBack<UserInfo> onCallBack);

    /**
     * Type and current version arrive here as strings. IUserProvider.getAPPVersion, by contrast,
     * takes an int type plus customer and distributor numbers as path parts.
     */
    RequestTask getAPPVersion(String tpye, String currentVer, OnRequestCallBack<APPVersion> onCallBack);

    RequestTask changeMobile(UpMobileParams params, OnRequestCallBack<String> onCallBack);

    RequestTask changeEmail(UpEmailParams params, OnRequestCallBack<String> onCallBack);

    RequestTask loginOff(ThirdModle thirdModle, OnRequestCallBack<String> onCallBack);

    RequestTask cancelLoginOffApply(OnRequestCallBack<String> onCallBack);

    RequestTask postFeedBack(FeedBack feedBack, OnRequestCallBack<String> onCallBack);

    /**
     * Reports through OnUpLoadFileCallBack rather than OnRequestCallBack. It takes a BLE MAC
     * string and a String file argument instead of a parameter object.
     */
    RequestTask upLoadImge(String bleMac, String file, OnUpLoadFileCallBack<PicModel> onUpLoadFileCallBack);

    RequestTask setPassword(EditPwdParams params, OnRequestCallBack<String> onCallBack);

    /**
     * Takes the same verification type and value pair as validVercode below.
     */
    RequestTask loginOffApply(String veryType, String veryNumber, OnRequestCallBack<String> onCallBack);

    RequestTask validVercode(String veryType, String veryNumber, OnRequestCallBack<String> onCallBack);

    RequestTask validPwdVerCode(String pwd, OnRequestCallBack<String> onCallBack);

    /**
     * Sends the full LoginParams, just as login does. The callback, however, receives an
     * IsRegiBean instead of a TokenBean.
     */
    RequestTask isRegister(LoginParams loginParams, OnRequestCallBack<IsRegiBean> onCallBack);

    /**
     * Paging and filter values travel inside MessageParams, and the callback gets one
     * NotificationModle per request.
     */
    RequestTask getNotificationList(MessageParams params, OnRequestCallBack<NotificationModle> onCallBack);

}
