/*
 * onCreate registers ARouter's generated route classes by reflection and then initialises ARouter.
 * This puts the routes in place before any code a subclass runs after calling super.onCreate.
 * isMainProcess lets subclasses limit their set-up to the process named after the package.
 */
package com.velrobex.watch.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The app's Application base: starts the router before the app's own set-up, and tells the main
 * process (named as the package) from the app's other processes.
 */
public class RouterAppliction extends Application {

    /**
     * The route tables of the app and of ARouter itself. ARouter finds them by scanning the APK's
     * dex files unless its Gradle plugin has registered them at build time; a build without that
     * plugin (or a run without dex files) registers them here, as the plugin's code would.
     */
    private static final String[] ROUTE_TABLES = {
            "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi",
            "ARouter$$Root$$UI", "ARouter$$Root$$Mine", "ARouter$$Root$$HealthUiKit", "ARouter$$Root$$SmartWatch",
            "ARouter$$Providers$$UI", "ARouter$$Providers$$Mine", "ARouter$$Providers$$HealthUiKit",
            "ARouter$$Providers$$SmartWatch", "ARouter$$Interceptors$$Mine"};

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before ARouter.init, so the tables are already registered when init loads the
        // routes.
        registerRouteTables();
        ARouter.init(this);
    }

    private void registerRouteTables() {
        try {
            // register is a private static method of LogisticsCenter, so it is looked up by name
            // and made accessible. If its name or signature changes, start-up ends in the
            // IllegalStateException below.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                String name = "com.alibaba.android.arouter.routes." + table;
                // a module left out of the build has no table; ARouter can't log that before init
                if (getClassLoader().getResource(name.replace('.', '/') + ".class") != null) {
                    register.invoke(null, name);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Failing here stops start-up rather than letting the app run without routes.
            throw new IllegalStateException("ARouter can't take the route tables", e);
        }
    }

    /** True in the process named as the package; also when the system lists no processes. */
    public boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The current process is found by its pid. A name equal to the package name means the
            // main process, so a process named with a ":suffix" gives false.
            if (info.pid == Process.myPid()) {
                return getPackageName().equals(info.processName);
            }
        }
        // A list that has no entry for this pid is also treated as the main process.
        return true;
    }
}
