/*
 * Loads a fixed chat page into the WebView once the view exists, with JavaScript and DOM storage
 * switched on for that page.
 */
package com.velrobex.watch.ui.ai;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.ui.R;

/**
 * The discover page's AI tab: the AI page of the same host as AiPagerUI in a WebView, whose scroll
 * is handed to the discover page's bar.
 */
public class AiImagePagerUI extends BasicFragment {

    /**
     * This is read only in onViewCreated, so it must be set before the view is created; a listener
     * set later never reaches the WebView.
     */
    private View.OnScrollChangeListener onScrollChangeListener;

    public void setOnScrollChangeListener(View.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.ai_image_pager_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.ai_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A null listener here only leaves the page's scroll unreported.
        webView.setOnScrollChangeListener(onScrollChangeListener);
        webView.loadUrl("https://ai-chat.example");
    }
}
