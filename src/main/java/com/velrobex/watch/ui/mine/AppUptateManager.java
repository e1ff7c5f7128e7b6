/*
 * Checks the server for a newer app version, downloads the APK into a private folder, and later
 * either opens the update screen or installs the saved file. Two keys in the "version" preferences
 * link these steps: the last server version name and the path of the downloaded APK.
 * onCheckVersion stores the version name and drops a stale path, downLoadAPK records the path on
 * success, and upAppDate reads both to decide between updating and installing. Callers get
 * progress through OnCheckVersionListener and OnDownLoadListener.
 */
package com.velrobex.watch.ui.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.InstallManager;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.common.util.VersionUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * app更新管理类
 */
public class AppUptateManager {
    /**
     * The context is held weakly, so reference.get() returns null once the context has been
     * collected.
     */
    private WeakReference<Context> reference;
    private final String SHAREP = "version";
    private final String VSERION_NAME = "vers_name";
    private final String APK_PATH = "apkpath";
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private File appfilePath;

    public AppUptateManager(Context context) {
        reference = new WeakReference<>(context);
        // Downloads go to an "apk" folder under the app's private files directory, which is
        // created here if it is missing.
        appfilePath = new File(context.getFilesDir(), "apk");
        preferences = context.getSharedPreferences(SHAREP, Context.MODE_PRIVATE);
        editor = preferences.edit();
        if (!appfilePath.exists()) appfilePath.mkdirs();
    }

    /**
     * Reads the app id and channel from manifest meta-data, shows loading, and asks the server for
     * the current version; the returned task lets the caller cancel the request.
     */
    public RequestTask onCheckVersion(final OnCheckVersionListener listener) {
        String cid = SystemUtil.getMetaData(reference.get(), "com.velrobex.appid");
        String chann = SystemUtil.getMetaData(reference.get(), "com.velrobex.channel");
        if (listener != null) listener.onShowLoading();
        return NineSDK.login().getAPPVersion(cid, chann, new OnRequestCallBack<APPVersion>() {
            @Override
            public void onSuccess(APPVersion res) {
                String version = res.getVersion();
                String appv = SystemUtil.getVersionName(reference.get());
                // A server version different from the stored one means any saved APK belongs to
                // another version, so its path is dropped. The removal shares the editor with the
                // put on the next line, so the apply there commits both.
                if (!TextUtils.equals(version, preferences.getString(VSERION_NAME, ""))) {
                    editor.remove(APK_PATH);
                }
                editor.putString(VSERION_NAME, version).apply();
                // hasnew comes from VersionUtil.compareToVersion on the server version and the
                // installed version name.
                boolean hasnew = VersionUtil.compareToVersion(version, appv);
                if (listener != null) {
                    listener.onDismissLoading();
                    listener.onCheckSuccess(res, hasnew);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (listener != null) {
                    listener.onDismissLoading();
                    listener.onCheckFialed(code, e.getMessage());
                }
            }
        });
    }

    /**
     * Returns true when it opened the update screen or started an install, and false only when an
     * APK path is saved, the given version is not newer, and install permission is missing. For
     * example, with no saved path it always navigates to UpdateActivity with the version attached.
     */
    public boolean upAppDate(APPVersion version) {
        String versionName = preferences.getString(VSERION_NAME, "");
        String apk_path = preferences.getString(APK_PATH, "");
        int isUp = VersionUtil.compareVersion(version.getVersion(), versionName);
        if (TextUtils.isEmpty(apk_path) || isUp > 0) {
            FRouter.build("/ui/UpdateActivity").withSerializable("version", version).navigation();
            return true;
        } else {
            if (InstallManager.isGranted(reference.get())) {
                // All preferences are cleared before installing, so both the version name and the
                // APK path are forgotten and the next check starts fresh.
                preferences.edit().clear().apply();
                InstallManager.installAPK(reference.get(), apk_path);
                return true;
            }
        }
        return false;
    }

    /**
     * Downloads into the private APK folder and saves the finished file's path under APK_PATH, so
     * upAppDate can install it later without downloading again; every callback is passed on to the
     * caller's listener when one is given.
     */
    public DownLoadTask downLoadAPK(String url, final OnDownLoadListener listener) {
        DownLoadinfo info = new DownLoadinfo();
        info.setUrl(url);
        info.setFolderPath(appfilePath.getPath());
        return DownLoadClient.downLoad(info, new OnDownLoadListener<DownLoadinfo>() {
            @Override
            public void onDownSuccess(DownLoadinfo info, DownLoadinfo result) {
                editor.putString(APK_PATH, info.getFilePath()).apply();
                if (listener != null) {
                    listener.onDownSuccess(info, result);
                }
            }

            @Override
            public void onDownProgress(long sumProgress, long progress, long speek) {
                if (listener != null) listener.onDownProgress(sumProgress, progress, speek);
            }

            @Override
            public void onDownFailed(int code, Throwable throwable) {
                if (listener != null) listener.onDownFailed(code, throwable);
            }
        });
    }

    /**
     * Every callback has an empty default, so callers override only the ones they need. On success
     * or failure, onDismissLoading is always called before the result callback.
     */
    public static abstract class OnCheckVersionListener {

        public void onShowLoading() {
        }

        public void onCheckSuccess(APPVersion version, boolean hasNewVersion) {
        }

        public void onCheckFialed(int code, String er) {
        }

        public void onDismissLoading() {
        }
    }
}
