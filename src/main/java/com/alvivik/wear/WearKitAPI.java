/*
 * Keeps one process-wide WearWatchApi behind a lazily created singleton and exposes its init and
 * the instance itself.
 */
package com.alvivik.wear;

import android.content.Context;

public final class WearKitAPI {
    private WearWatchApi connection = new WearWatchApi();
    private static WearKitAPI instance;

    /**
     * Creates the instance on the first call, checking again under the class lock.
     */
    protected static WearKitAPI api() {
        if (instance == null) {
            synchronized (WearKitAPI.class) {
                if (instance == null) {
                    instance = new WearKitAPI();
                }
            }
        }
        return instance;
    }

    public static void init(Context context, boolean debug) {
        api().connection.init(context, debug);
    }
    public static WearWatchApi wz() {
        return api().connection;
    }

}
