/*
 * Shows a toolbar titled from a string resource above a WebView that loads a fixed chat page once
 * the view exists. The WebView is set up before loadUrl so the first page load already has
 * cookies, JavaScript and DOM storage available.
 */
package com.velrobex.watch.ui.ai;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.toolbar.ToolBarView;

public class AiPagerUI extends BasicFragment {
    private ToolBarView mToolBar;
    private WebView webView;
    private static final String TAG = "AiPagerUI: ";

    @Override
    protected int setContentView() {
        return R.layout.activity_ai_pager_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBar = view.findViewById(R.id.toolbar);
        mToolBar.setTitleText(getString(R.string.navbar_home_menu5));
        webView = view.findViewById(R.id.webView);
        // Third-party cookie acceptance is set per WebView, so this has to follow findViewById and
        // come before the page is loaded.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //媒体播放不需要用户手动触发
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        String url = "https://ai-chat.example";
        webView.loadUrl(url);

    }
}
