/*
 * Retrofit service definition for the account backend. Each method maps to one HTTP endpoint and
 * sends a request body via @Body or values via @Query and @Path. The reply is converted into a
 * ResultBody that wraps the payload type. Every method except upLoadImage returns an RxJava 1
 * Observable, so its request runs only when subscribed. upLoadImage returns a Call, which must be
 * executed or enqueued explicitly.
 */
package com.bralelio.net.user;

import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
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
import com.bralelio.net.model.user.message.NotificationModle;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 登录服务提供
 */

public interface IUserProvider {

    /**
     * Without a leading slash, this path resolves under the base URL's path, while slashed paths
     * replace that path. With a base URL whose path is /v1/, this gives /v1/userreg/forgot,
     * whereas /user/sendmsg stays /user/sendmsg.
     */
    @POST("userreg/forgot")
    Observable<ResultBody<String>> forgotPassword(@Body ForgotPwd forgotPwd);

    @POST("/user/regandlogin")
    Observable<ResultBody<TokenBean>> onLogin(@Body LoginParams loginParams);

    @POST("/user/api/bind")
    Observable<ResultBody<String>> onBondThird(@Body ThirdModle thirdModel);

    /**
     * A null loginType drops the logintype parameter from the URL instead of sending an empty
     * value.
     */
    @GET("/user/api/cancelbind")
    Observable<ResultBody<String>> cancelBondThird(@Query("logintype") String loginType);

    @GET("/user/getthirds")
    Observable<ResultBody<List<ThirdModle>>> getThirdBondList();

    @GET("/user/sendmsg")
    Observable<ResultBody<String>> getSmsVerCode(@Query("phone") String phone);

    @GET("user/sendmsgbyemail")
    Observable<ResultBody<String>> getEmailVercode(@Query("email") String email);

    @POST("/user/api/supplement")
    Observable<ResultBody<String>> editUserInfo(@Body UserInfo userInfo);

    @GET("/user/getuserinfo")
    Observable<ResultBody<UserInfo>> getUserInfo();

    @GET("/appversion/{type}/{customerno}/{distributorno}")
    @Headers({"Content-Type: application/json"})
    Observable<ResultBody<APPVersion>> getAPPVersion(@Path("type") int type, @Path("customerno") String customerNo, @Path("distributorno") String distributorNo);

    @POST("/user/api/changephone2")
    Observable<ResultBody<String>> changeMobile(@Body UpMobileParams params);

    @POST("/user/api/changeemail2")
    Observable<ResultBody<String>> changeEmail(@Body UpEmailParams params);

    @POST("/feedback/add")
    Observable<ResultBody<String>> postFeedBack(@Body FeedBack feedBack);


    @POST("/user/api/logoff")
    Observable<ResultBody<String>> loginOff(@Body ThirdModle thirdModle);

    @GET("/user/api/cancellogoffapply")
    Observable<ResultBody<String>> cancelLoginOffApply();

    /**
     * 上传图片
     */
    @Multipart
    @POST("/img/uploadex")
    Call<ResultBody<PicModel>> upLoadImage(@Part MultipartBody.Part file);

    @POST("/user/api/setpwd")
    Observable<ResultBody<String>> setPassword(@Body EditPwdParams params);

    @GET("/user/api/logoffapply")
    Observable<ResultBody<String>> loginOffApply(@Query("vertype") String veryType, @Query("vcode") String veryNumber);

    /**
     * @param vertype 验证码类型
     * @param vcode   手机,邮箱,验证码
     */
    @GET("/user/api/vervcode2")
    Observable<ResultBody<String>> validVercode(@Query("vertype") String vertype, @Query("vcode") String vcode);

    @GET("/user/api/veropwd")
    Observable<ResultBody<String>> validPwdVerCode(@Query("pwd") String pwd);

    @POST("/user/isreg")
    Observable<ResultBody<IsRegiBean>> isRegister(@Body LoginParams loginParams);


    /**
     * Page number and page size are strings, sent as the page and pagesize query parameters after
     * the three path segments.
     */
    @GET("/api/notify/{type}/{customerno}/{distributorno}")
    Observable<ResultBody<NotificationModle>> getNotificationList(@Path("type") String type, @Path("customerno") String customerno, @Path("distributorno") String distributorno, @Query("page") String pageNum, @Query("pagesize") String pageSize);

}
