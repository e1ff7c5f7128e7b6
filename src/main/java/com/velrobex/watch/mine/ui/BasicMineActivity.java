/*
 * Base for the mine screens, adding one shared loading dialog and a toast helper.
 */
package com.velrobex.watch.mine.ui;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.widgets.dialog.LoadingView;
import com.velrobex.watch.widgets.toast.FToast;

public abstract class BasicMineActivity extends ToolBarActivity {


    private LoadingView loadingView;

    protected void showLoading(String msg) {
        showLoading(msg, false);
    }

    /**
     * Any open loading view is dismissed first, so only one shows. outside is passed to both
     * setOnBackOutside and setCanceledOnTouchOutside, and the one-argument form passes false.
     */
    protected void showLoading(String msg, boolean outside) {
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
        loadingView = new LoadingView(this);
        loadingView.setMessages(msg);
        loadingView.setOnBackOutside(outside);
        loadingView.setCanceledOnTouchOutside(outside);
        loadingView.show();
    }

    @Override
    protected void dismissLoading() {
        // Null-checked and cleared, so calling it with nothing shown, or twice, does nothing.
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }

    protected void showToast(int icon, String msg) {
        FToast.show(this, icon, msg);
    }
}
