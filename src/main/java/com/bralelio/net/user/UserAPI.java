/*
 * Endpoint path constants for user, upload, feedback, app-version and notification requests, held
 * on a subclass of HostApi. The class has only static String fields and no logic. The Chinese
 * comment above each field names the operation its path serves, such as uploading an image,
 * registering and logging in, or cancelling an account deletion request.
 */
package com.bralelio.net.user;

import com.bralelio.net.api.HostApi;

/**
 * Nothing here builds URLs. The values are relative paths matched against server routes, so
 * editing one changes which endpoint its request reaches.
 */
public class UserAPI extends HostApi {
    //上传图片
    public static final String UP_IMG = "/img/uploadex";
    //注册登陆
    public static final String REGANLOGIN = "/user/regandlogin";
    //获取用户信息
    public static final String GET_USERINFO = "/user/getuserinfo";
    //检测用户账号是否注册过
    public static final String IS_REGISTER = "/user/isreg";
    //补充资料接口
    public static final String EDIT_USINFO = "/user/api/supplement";
    //获取短信验证码
    public static final String GET_VERCODE = "/user/sendmsg";
    public static final String GET_EMAIL_VERCODE = "user/sendmsgbyemail";
    //验证验证码
    public static final String VALID_VERCODE = "/user/api/vervcode2";
    //校验密码
    public static final String VEROPWD = "/user/api/veropwd";
    //修改密码
    public static final String SETPWD = "/user/api/setpwd";
    //忘记密码接口
    public static final String FORGOT = "userreg/forgot";
    //切换手机
    public static final String UPMOBILE = "/user/api/changephone2";
    //切换邮箱
    public static final String UPEMAIL = "/user/api/changeemail2";
    //第三方绑定列表
    public static final String GET_THIRDS = "/user/getthirds";
    //取消绑定第三方
    public static final String CANCEL_BIND = "/user/api/cancelbind";
    //绑定第三方
    public static final String BINDTHIRD = "/user/api/bind";
    //注销帐号
    public static final String LOGINOFF = "/user/api/logoff";
    //注销申请
    public static final String LOGINOFF_APPLY = "/user/api/logoffapply";
    //取消注销申请
    public static final String LOGINOFF_CANCELAPPLY = "/user/api/cancellogoffapply";
    //意见反馈
    public static final String APP_FEED = "/feedback/add";
    //获取app最新版本
    public static final String APP_UP = "/appversion/";
    //消息记录
    public static final String APP_NOTICE = "/api/notify/";
}
