/*
 * When the provider initialises, adds sixteen watch route paths from WatchHostUrl to the router's
 * interceptor paths. Other paths defined there, such as FIND_WATCH, UPDATE_DEVICE and WATCH_MUSIC,
 * are not added, so a screen that needs the same handling must be listed here as well.
 */
package com.velrobex.watch.smart;

import android.content.Context;

import com.velrobex.watch.common.BasicProvider;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.api.WatchHostUrl;

public class WatchProvider extends BasicProvider {
    @Override
    protected void onInit(Context context) {
        // Each line adds one path through the shared router instance that FRouter.router()
        // returns.
        FRouter.router().addInterceptorPath(WatchHostUrl.WATCH_SCAN_DEVICE);
        FRouter.router().addInterceptorPath(WatchHostUrl.WATCH_UNBIND_DEVICE);
        FRouter.router().addInterceptorPath(WatchHostUrl.WATCH_BIND_DEVICE);
        FRouter.router().addInterceptorPath(WatchHostUrl.WATCH_SETTING_SOUND);
        FRouter.router().addInterceptorPath(WatchHostUrl.WATCH_SETTING_SAOSETTING);
        FRouter.router().addInterceptorPath(WatchHostUrl.WATCH_SETTING_QUICKASSIST);
        FRouter.router().addInterceptorPath(WatchHostUrl.WATCH_SETTING_DRINKWATER);
        FRouter.router().addInterceptorPath(WatchHostUrl.WATCH_SETTING_BRIGHT);
        FRouter.router().addInterceptorPath(WatchHostUrl.WATCH_SETTING_HEARTSETTING);
        FRouter.router().addInterceptorPath(WatchHostUrl.SPORT_INIT);
        FRouter.router().addInterceptorPath(WatchHostUrl.TRAIN_ALLRECORD);
        FRouter.router().addInterceptorPath(WatchHostUrl.TRAIN_RESULT);
        FRouter.router().addInterceptorPath(WatchHostUrl.WATCH_LAST_DEVICE);
        FRouter.router().addInterceptorPath(WatchHostUrl.DIAL_MANAGER);
        FRouter.router().addInterceptorPath(WatchHostUrl.DIAL_W3_MANAGER);
        FRouter.router().addInterceptorPath(WatchHostUrl.CONTACTS_LIST);
    }
}
