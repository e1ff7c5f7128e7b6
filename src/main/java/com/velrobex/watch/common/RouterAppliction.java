package com.velrobex.watch.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * The app's Application base: starts the router before the app's own set-up, and tells the main
 * process (named as the package) from the app's other processes.
 */
public class RouterAppliction extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
    }

    /** True in the process named as the package; also when the system lists no processes. */
    public boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
