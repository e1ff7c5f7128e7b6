/*
 * Sets up the whole app at start. It registers router interceptor paths for the health and data
 * screens and installs a crash handler that finishes all tracked activities and kills the process.
 * It sets a default font and starts language, units, sharing and the network SDK with a language
 * header and a login callback. The music, wear and training managers and activity tracking start
 * only in the main process, where a static stack of live activities feeds finishAll. The login
 * callback passes login and logout on to WearManager and to in-app local broadcasts.
 */
package com.velrobex.watch.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.third.sharesdk.ShareSdk;
import com.velrobex.watch.common.RouterAppliction;
import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.smart.BuildConfig;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.trainservice.TrainManager;
import com.velrobex.watch.ui.api.AppConfig;
import com.velrobex.watchapp.log.MTCrashManager;
import com.bralelio.net.NineSDK;
import com.bralelio.net.callback.OnLoginCallback;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Stack;

public class FunApplication extends RouterAppliction {

    /**
     * Created in onCreate; getAppConfig also builds it from instance if it is read while still
     * null.
     */
    private static volatile AppConfig appConfig;
    private static FunApplication instance;
    /**
     * Static so finishAll and the lifecycle callback share it; it is filled only in the main
     * process, because the callback is registered only there.
     */
    private static Stack<Activity> activities = new Stack<>();
    private boolean debug = BuildConfig.DEBUG;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        FRouter.router().addInterceptorPath("/health/HeartDataActivity");
        FRouter.router().addInterceptorPath("/health/OxyDataActivity");
        FRouter.router().addInterceptorPath("/health/DrinkWaterActivity");
        FRouter.router().addInterceptorPath("/health/weightactivity");
        FRouter.router().addInterceptorPath("/ui/StepDataActivity");
        FRouter.router().addInterceptorPath("/health/DataChartActivity");
        FRouter.router().addInterceptorPath("/ui/SleepDataActivity");

        // On a crash, open activities are finished before the process is killed.
        MTCrashManager.initCrash(this, debug, ()->{
            finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/pingfang.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());
        AppLanguage.getInstance().init(this);
        UnitSetting.initUnit(this);
        appConfig = new AppConfig(this);
        ShareSdk.init(this);
        NineSDK.init(this, debug);
        // The language header is read once here at start and is not refreshed by this class.
        NineSDK.api().addHeader("lang", AppLanguage.getLanguageStr());
        NineSDK.api().setLoginCallBack(callback);
        if (isMainProcess()) {
            MusicManager.init(this, debug);
            MusicManager.music().addHead("lang", AppLanguage.getLanguageStr());
            WearManager.init(this);
            TrainManager.init(this);

            registerActivityLifecycleCallbacks(new StatisticActivityLifecycleCallback());
        }
    }

    public static FunApplication getInstance() {
        return instance;
    }

    public static AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(instance);
        }
        return appConfig;
    }

    private final OnLoginCallback callback = new OnLoginCallback() {
        @Override
        public void onLogin(String token) {
            // Clears the to-login flag, hands the token and the current locale's language header
            // to WearManager, then sends intent.action.LOGIN with the token as a local broadcast
            // that stays inside the app.
            NineSDK.api().setToLogin(false);
            String lang = getResources().getConfiguration().locale.getLanguage();
            WearManager.wz().onLogin(token);
            WearManager.wz().addNetHead("lang", lang);
            Intent intents = new Intent("intent.action.LOGIN");
            intents.putExtra("token", token);
            LocalBroadcastManager.getInstance(instance).sendBroadcast(intents);
        }

        @Override
        public void onLogout(boolean isActive) {
            // Calls disconnect(false), clears the token by passing null, resets the hide-info
            // flag, and broadcasts intent.action.LOGINOUT carrying whether the logout was active.
            WearManager.wz().disconnect(false);
            WearManager.wz().onLogin(null);
            getAppConfig().setIsHideInfo(false);
            Intent intents = new Intent("intent.action.LOGINOUT");
            intents.putExtra("isActive", isActive);
            LocalBroadcastManager.getInstance(instance).sendBroadcast(intents);
        }
    };

    /**
     * Asks each tracked activity to finish, then clears the stack; each activity later reaches
     * onActivityDestroyed, which removes it from the already empty stack.
     */
    public void finishAll() {
        if (activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
        activities.clear();
    }

    class StatisticActivityLifecycleCallback implements ActivityLifecycleCallbacks {

        /**
         * Rises in onActivityStarted and falls in onActivityStopped, so it counts activities that
         * are started but not yet stopped.
         */
        private int foregroundActivities = 0;
        private boolean isChangingConfiguration;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A non-null saved state means the activity is being recreated; any screen but
            // HomeActivity is finished, the stack is cleared and the launch intent is started with
            // NEW_TASK and CLEAR_TASK, so the app restarts from its entry screen, while the
            // finished activity is still added below and removed when destroyed.
            if (savedInstanceState != null && !(activity instanceof HomeActivity)) {
                activity.finish();
                activities.clear();
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            foregroundActivities++;
            isChangingConfiguration = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            foregroundActivities--;
            // Records whether this stop belongs to a configuration change; the next start resets
            // it to false.
            isChangingConfiguration = activity.isChangingConfigurations();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }
    }
}
