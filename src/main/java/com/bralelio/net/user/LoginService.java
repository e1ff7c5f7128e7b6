/*
 * Wraps the account-related backend calls exposed by IUserProvider and keeps login state in an
 * ISession key-value store. Most request methods build one RxJava chain that does the following:
 * it runs the request on the io scheduler, limits each attempt to 5 seconds, resubscribes up to
 * twice on error, and delivers results through ISubscriber on the Android main thread. Image
 * upload instead uses a Retrofit Call with its own callback. Login, the register check and the
 * user-info fetch write the token, user JSON and region into the session before forwarding
 * results. isLogin, getToken and getUserInfo read those entries back, and loginOut clears the
 * session and tells the registered listener.
 */
package com.bralelio.net.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralelio.net.callback.OnLoginCallback;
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
import com.bralelio.net.model.user.message.MessageParams;
import com.bralelio.net.model.user.message.NotificationModle;
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.OnUpLoadListener;
import com.bralelio.net.request.ProgressRequestBody;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;
import com.bralelio.net.session.ISession;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each network method returns a RequestTask built by RequestTaskIml.waperTask from the
 * Subscription or Call, so the caller keeps a handle on the in-flight request.
 */
public class LoginService implements ILoginService {
    /**
     * String store shared by every token and user-info read and write in this class, under the
     * keys token_key, token_bean, userinfo_key and region_key.
     */
    private ISession session;
    private IUserProvider provider;
    /**
     * Single optional listener; setOnLoginListener replaces any earlier one. It is told about a
     * successful login, a successful register check and loginOut.
     */
    private OnLoginCallback loginListener;
    /**
     * Session key for the JSON form of the whole TokenBean, kept beside the bare token string
     * stored under token_key.
     */
    private final String TOKEN_BEAN_KEY = "token_bean";
    private UserInfo info;

    /**
     * There are no null checks on either collaborator: every network method calls provider and
     * every state method touches session.
     */
    public LoginService(IUserProvider provider, ISession session) {
        this.provider = provider;
        this.session = session;
    }

    /**
     * Stores the token twice, as the full bean in Gson JSON and as the bare string that getToken
     * and isLogin read. A null bean is ignored, leaving any earlier token in place.
     */
    private void setToken(TokenBean token) {
        if (token == null) return;
        session.putString(TOKEN_BEAN_KEY, new Gson().toJson(token));
        session.putString("token_key", token.getToken());
    }

    /**
     * Writes the argument as Gson JSON under userinfo_key, the entry that getUserInfo parses on
     * each call.
     */
    private void setUserInfo(UserInfo info) {
        this.info = new UserInfo();
        session.putString("userinfo_key", new Gson().toJson(info));
    }

    /**
     * Overwrites only token_key and leaves token_bean as it was, so after this call the two
     * entries can hold different tokens.
     */
    @Override
    public void setToken(String token) {
        session.putString("token_key", token);
    }

    @Override
    public void setOnLoginListener(OnLoginCallback listener) {
        this.loginListener = listener;
    }

    /**
     * Login state comes solely from the stored token string. Null or empty means logged out, so
     * passing an empty string to setToken(String) also counts as logged out.
     */
    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    @Override
    public String getToken() {
        String token = session.getStringValue("token_key");
        return token;
    }

    /**
     * Parses a new UserInfo from the session on every call, and returns null when nothing has been
     * stored, for example before getUserinfo has succeeded.
     */
    @Override
    public UserInfo getUserInfo() {
        String json = session.getStringValue("userinfo_key");
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, UserInfo.class);
    }


    @Override
    public RequestTask upLoadImge(String filePath, String fileName, final OnUpLoadFileCallBack<PicModel> callBack) {
        File file = new File(filePath);
        // A missing file fails at once with code 11 and sends no request. The returned task wraps
        // a null Call, and the cast selects the Call overload of waperTask.
        if (!file.exists()) {
            if (callBack != null) {
                callBack.onFailed(11, new Throwable("file not exits"));
            }
            return RequestTaskIml.waperTask((Call) null);
        }
        // The listener forwards onProgress and onFail from ProgressRequestBody to the caller.
        // onComplete stays empty because the server's answer arrives through the Retrofit callback
        // below.
        ProgressRequestBody fileBody = new ProgressRequestBody(file, new OnUpLoadListener() {
            @Override
            public void onComplete(String respBody) {

            }

            @Override
            public void onProgress(long progress, long max, long speed) {
                if (callBack != null) {
                    callBack.onProgress(progress, max, speed);
                }
            }

            @Override
            public void onFail(int code, Throwable msg) {
                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }
        });
        // Sent as the multipart form field named file, with fileName as the file name the server
        // receives.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", fileName, fileBody);
        Call<ResultBody<PicModel>> call = provider.upLoadImage(filePart);
        call.enqueue(new Callback<ResultBody<PicModel>>() {
            @Override
            public void onResponse(Call<ResultBody<PicModel>> call, Response<ResultBody<PicModel>> response) {
                if (callBack != null) {
                    // A non-2xx HTTP status goes to onFailed with that status, so a 500 becomes
                    // onFailed(500, message). A 2xx passes on the whole ResultBody wrapper.
                    if (response.isSuccessful()) {
                        callBack.onSuccess(response.body());
                    } else {
                        callBack.onFailed(response.code(), new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBack != null) {
                    // Transport errors and cancellation reach onFailure and carry code -1, which
                    // keeps them apart from HTTP status codes.
                    callBack.onFailed(-1, t);
                }
            }
        });
        return RequestTaskIml.waperTask(call);
    }


    @Override
    public RequestTask login(LoginParams params, final OnRequestCallBack<TokenBean> callBack) {
        // The order of the chain matters. timeout sits before retry, so each of up to three
        // attempts gets its own 5-second limit, and a request that keeps timing out reaches
        // onFailed after about 15 seconds. observeOn comes last, so ISubscriber's callbacks run on
        // the main thread.
        Subscription subscription = provider.onLogin(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<TokenBean>(new OnRequestCallBack<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean res) {
                        // The token is saved before the listener and the callback run, so anything
                        // they trigger already sees isLogin true and the new getToken value.
                        setToken(res);
                        if (loginListener != null) {
                            loginListener.onLogin(res.getToken());
                        }
                        if (callBack != null) {
                            callBack.onSuccess(res);
                        }
                    }

                    @Override
                    public void onFailed(int errorId, Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(errorId, e);
                        }
                    }
                }));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getUserinfo(final OnRequestCallBack<UserInfo> callBack) {
        Subscription subscription = provider.getUserInfo()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<UserInfo>(new OnRequestCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo res) {
                        // The region gets its own session key, in addition to the full user JSON
                        // written next.
                        session.putString("region_key", res.getRegion());
                        setUserInfo(res);
                        if (callBack != null) {
                            callBack.onSuccess(res);
                        }
                    }

                    @Override
                    public void onFailed(int errorId, Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(errorId, e);
                        }
                    }
                }));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask isRegister(LoginParams params, final OnRequestCallBack<IsRegiBean> callBack) {
        Subscription subscription = provider.isRegister(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<IsRegiBean>(new OnRequestCallBack<IsRegiBean>() {
                    @Override
                    public void onSuccess(IsRegiBean res) {
                        // Which setToken overload runs depends on the type that
                        // IsRegiBean.getToken returns. Either way the token is stored before the
                        // listener and the callback fire, as in login.
                        setToken(res.getToken());
                        if (loginListener != null) {
                            loginListener.onLogin(res.getToken());
                        }
                        if (callBack != null) {
                            callBack.onSuccess(res);
                        }
                    }

                    @Override
                    public void onFailed(int errorId, Throwable e) {
                        if (callBack != null) {
                            callBack.onFailed(errorId, e);
                        }
                    }
                }));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask editUserInfo(UserInfo params, OnRequestCallBack<String> callBack) {
        // From here until loginOut, each method uses the same chain as login and hands the
        // caller's callback straight to ISubscriber, with no session side effects.
        Subscription subscription = provider.editUserInfo(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getSmsVerCode(String phone, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.getSmsVerCode(phone)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getEmailVercode(String email, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.getEmailVercode(email)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask validVercode(String vertype, String vcode, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.validVercode(vertype, vcode)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask validPwdVerCode(String pwd, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.validPwdVerCode(pwd)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask setPassword(EditPwdParams params, OnRequestCallBack<String> callBack) {
        // Because of retry(2), a failed or timed-out attempt sends the same request again, so the
        // server may receive it up to three times.
        Subscription subscription = provider.setPassword(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask forgotPassword(ForgotPwd params, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.forgotPassword(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask changeMobile(UpMobileParams params, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.changeMobile(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask changeEmail(UpEmailParams params, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.changeEmail(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getThirdBondList(OnRequestCallBack<List<ThirdModle>> callBack) {
        Subscription subscription = provider.getThirdBondList()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<List<ThirdModle>>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask cancelBondThird(String logintype, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.cancelBondThird(logintype)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask onBondThird(ThirdModle params, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.onBondThird(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask loginOff(ThirdModle params, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.loginOff(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask loginOffApply(String vertype, String vcode, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.loginOffApply(vertype, vcode)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask cancelLoginOffApply(OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.cancelLoginOffApply()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask postFeedBack(FeedBack params, OnRequestCallBack<String> callBack) {
        Subscription subscription = provider.postFeedBack(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<String>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getAPPVersion(String cid, String chanid, OnRequestCallBack<APPVersion> callBack) {
        // The first provider argument is the fixed int 1, and cid and chanid pass through
        // unchanged.
        Subscription subscription = provider.getAPPVersion(1, cid, chanid)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<APPVersion>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getNotificationList(MessageParams params, OnRequestCallBack<NotificationModle> callBack) {
        // Paging values are ints on MessageParams, but the provider takes strings, so they become
        // text by concatenation: page 2 and pagesize 20 are sent as "2" and "20".
        int pageindex = params.getPage();
        int pagesize = params.getPagesize();
        String customerno = params.getCustomerno();
        String distributorno = params.getDistributorno();
        params.getVersion();
        // The first argument is always the literal "1". The customer and distributor numbers are
        // passed exactly as read from params, including null.
        Subscription subscription = provider.getNotificationList("1", customerno, distributorno, pageindex + "", pagesize + "")
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NotificationModle>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public void loginOut() {
        // Clears the session before notifying, so a listener reacting to onLogout reads the
        // cleared state. The listener always receives true, and no server request is made.
        session.clear();
        if (loginListener != null) {
            loginListener.onLogout(true);
        }
    }
}
