/*
 * Supplies "/ui/homeactivity" as the home route and navigates there through FRouter; init does
 * nothing.
 */
package com.velrobex.watch.ui;

import android.content.Context;

import com.velrobex.watch.common.IFLService;
import com.velrobex.watch.common.router.FRouter;

public class UIService implements IFLService {

    @Override
    public void toHomeActivity() {
        FRouter.build(getHomeActivity()).navigation(true);
    }

    @Override
    public String getHomeActivity() {
        return "/ui/homeactivity";
    }

    @Override
    public void init(Context context) {

    }
}
