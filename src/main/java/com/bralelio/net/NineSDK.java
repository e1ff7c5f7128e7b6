/*
 * Static entry point to the networking layer: a lazily created singleton owns one BasicNine, and
 * the static accessors forward to its services. init must run before any accessor, because
 * basicNine stays null until then and they dereference it. The first init also creates a
 * LoginSession and installs it as the active session; setSession can later replace it, while
 * session() keeps returning the original. upLoadImgs chains image uploads through the login
 * service one file at a time.
 */
package com.bralelio.net;

import android.content.Context;

import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.contacts.ContactService;
import com.bralelio.net.data.IDataService;
import com.bralelio.net.health.IHealthService;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.session.ISession;
import com.bralelio.net.session.LoginSession;
import com.bralelio.net.user.ILoginService;
import com.bralelio.net.watch.IWatchNetServer;
import com.bralelio.net.weather.IWeatherServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class NineSDK{

    private static NineSDK api;
    private  BasicNine basicNine;
    private LoginSession session;

    /**
     * The instance is made at most once and reused by every static call.
     */
    public static NineSDK api() {
        if (api==null){
            synchronized (NineSDK.class){
                if (api==null){
                    api=new NineSDK();
                }
            }
        }
        return api;
    }


    public static void init(Context context, boolean debug) {
        api().register( context, debug);
    }

    /**
     * Only the first call does anything; later calls, even with another context or debug flag, are
     * ignored. Setting the session after basicNine.init works because the services reach it
     * through BasicNine's forwarding wrapper.
     */
    protected void register(Context context, boolean debug) {

        if (basicNine ==null){
            synchronized (BasicNine.class){
                if (basicNine ==null){
                    this.basicNine =new BasicNine();
                    session=new LoginSession(context);
                    basicNine.init(context, debug);
                    basicNine.setSession(session);
                }

            }
        }

    }



    public static ILoginService login() {
        return api().basicNine.getLoginService();
    }


    public static ContactService contacts(){
        return api().basicNine.getContactService();
    }

    public static IDataService data() {
        return api().basicNine.getDataService();
    }

    public static IHealthService health() {
        return api().basicNine.getHealthService();
    }

    public static IWeatherServer weather() {
        return api().basicNine.getWeatherServer();
    }

    public static IWatchNetServer watch(){
        return api().basicNine.getWatchServer();
    }


    public void setLoginCallBack(OnLoginCallback callBack) {
        basicNine.setOnLoginCallback(callBack);
    }
    /**
     * A null session is ignored, so the current one stays active.
     */
    public void setSession(ISession session) {
        if (session==null)return;
        basicNine.setSession(session);
    }

    public ISession getSession() {
        return basicNine.getSession();
    }

    public void addHeader(String key, String header) {
        basicNine.addHeader(key,header);
    }

    /**
     * Returns the value stored under key in the active session, or null if none is set.
     */
    public String getHeader(String key){
        return basicNine.addHeader(key);
    }

    /**
     * Returns the LoginSession made by the first init, even after setSession has installed
     * another.
     */
    public ISession session() {
        return session;
    }

    public void clearSession() {
        basicNine.clear();
    }

    public void clearSession(String name) {
        basicNine.clear(name);
    }
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isToLogin;
    public boolean isToLogin() {
        return isToLogin;
    }

    public void setToLogin(boolean toLogin) {
        isToLogin = toLogin;
    }

    /**
     * Uploads the images one after another, collecting their urls; the callback gets the full list once all are done.
     * The task returned follows the upload under way, so cancelling it stops the rest as well.
     */
    public static RequestTask upLoadImgs(List<String> paths,List<String>callBackStrings, OnUpLoadFileCallBack<List<String>> callBack) {
        // A null or empty list fails at once with code 0 and returns null instead of a task.
        if (paths == null || paths.size() == 0) {
            if (callBack != null) {
                callBack.onFailed(0,new Throwable("file no exits"));
            }
            return null;
        } else {

            // The same list is handed down each recursive call, so urls pile up in upload order; a
            // caller's list is appended to, not copied.
            List<String> list = callBackStrings==null?new ArrayList<>():callBackStrings;

            String path = paths.get(0);
            File file = new File(path);
            RequestTask[] current = new RequestTask[1];
            current[0] = login().upLoadImge(file.getPath(), file.getName(), new OnUpLoadFileCallBack<PicModel>() {
                @Override
                public void onProgress(long progress, long maxProgress, long speek) {
                    if (callBack != null) {
                        callBack.onProgress(progress, maxProgress, speek);
                    }
                }

                @Override
                public void onSuccess(ResultBody<PicModel> res) {
                    // paths shrinks in place, so it must be a mutable list. With three paths, each
                    // success drops the head and uploads the next, and the third success finds
                    // size 0 and reports all three urls.
                    paths.remove(0);
                    list.add(res.getData().getPicurl());
                    if (paths.size() == 0) {
                        ResultBody<List<String>> resultBody = new ResultBody<>();
                        resultBody.setSuccess(true);
                        resultBody.setData(list);
                        if (callBack != null) {
                            callBack.onSuccess(resultBody);
                        }
                    } else {
                        // The wrapper now follows the recursive call's own wrapper, so cancel here
                        // reaches whichever upload is current.
                        current[0] = upLoadImgs(paths, list,callBack);
                    }
                }

                @Override
                public void onFailed(int code, Throwable e) {
                    // A failure ends the chain: no further upload starts, and urls collected so
                    // far are not reported.
                    if (callBack != null) {
                        callBack.onFailed(code, e);
                    }
                }
            });
            return new RequestTask() {
                @Override
                public boolean isExecuted() {
                    return current[0].isExecuted();
                }

                @Override
                public void cancel() {
                    current[0].cancel();
                }

                @Override
                public boolean isCanceled() {
                    return current[0].isCanceled();
                }
            };
        }
    }


}
