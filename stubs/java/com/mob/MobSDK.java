// Stand-in for MobTech's MobSDK (the base of ShareSDK), which can't be had here.
package com.mob;

import android.content.Context;

/**
 * Start-up of the stand-in SDK: until init is called ShareSDK hands out no platform.
 */
public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        // Unlike MobSDK, init here only keeps the application context.
        MobSDK.context = context.getApplicationContext();
    }

    public static boolean isInit() {
        return context != null;
    }

    /**
     * The stand-in sends nothing to a server, so the user's answer has nothing to allow or stop.
     */
    public static void submitPolicyGrantResult(boolean granted) {
    }
}
