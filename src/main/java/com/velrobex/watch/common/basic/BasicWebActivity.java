/*
 * Takes its layout from bindView and wires the toolbar's back icon to the same back handling as
 * the system key. It shows the page named by the url extra in a ProgressWebView with JavaScript
 * enabled.
 */
package com.velrobex.watch.common.basic;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.velrobex.watch.common.R;
import com.velrobex.watch.widgets.webview.ProgressWebView;

/**
 * A web page under the app's toolbar: loads the {@code url} extra; back goes back in the page's
 * history first, then closes the screen.
 */
public class BasicWebActivity extends ToolBarActivity {

    protected ProgressWebView webView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.basic_web_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        // The toolbar back icon takes the same path as the system back key, so both step back
        // through the page history first.
        setOnLeftClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Loads last, so the first page already uses the client and the JavaScript setting above.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
