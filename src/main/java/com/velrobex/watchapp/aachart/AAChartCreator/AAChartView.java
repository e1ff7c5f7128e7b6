/*
 * A WebView that loads the chart page once, at construction, and runs chart calls on it as
 * JavaScript. The constructor enables JavaScript, registers the androidObject bridge and installs
 * a WebViewClient that sets loaded before the page load starts. Until the page has finished
 * loading, only the latest chart call is kept, and onPageFinished runs it and then calls
 * chartViewDidFinishLoad. Bridge messages are parsed from JSON and handed to callBack on the UI
 * thread.
 */
package com.velrobex.watchapp.aachart.AAChartCreator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;

/**
 * WebView that draws charts: it loads the chart page from the app's assets and hands it each
 * chart's AAOptions as JSON. Options given before the page has loaded are drawn once it has.
 * The page reports touched points back through the "androidObject" JS interface.
 */
public class AAChartView extends WebView {

    /**
     * The chart page; it needs the chart scripts highcharts.js and highcharts-more.js beside it.
     */
    private static final String PAGE = "file:///android_asset/aachart/AAChartView.html";

    /**
     * Public, and read when each event arrives, so it can be set after construction. While it is
     * null, events are dropped.
     */
    public AAChartViewCallBack callBack;
    private final Gson gson = new Gson();
    /**
     * Set only by onPageFinished and never cleared.
     */
    private boolean loaded;
    /**
     * Holds only the latest call: a draw followed by a refresh before the page loads runs just the
     * refresh.
     */
    private String pendingScript;

    public interface AAChartViewCallBack {
        void chartViewDidFinishLoad(AAChartView aaChartView);

        void chartViewMoveOverEventMessage(AAChartView aaChartView, AAMoveOverEventMessageModel messageModel);
    }

    public AAChartView(Context context) {
        this(context, null);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public AAChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void androidMethod(String message) {
                // JavascriptInterface methods run off the UI thread, so parsing happens there and
                // post moves the callback onto the UI thread.
                final AAMoveOverEventMessageModel model = gson.fromJson(message, AAMoveOverEventMessageModel.class);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.chartViewMoveOverEventMessage(AAChartView.this, model);
                        }
                    }
                });
            }
        }, "androidObject");
        // A later setWebViewClient call replaces this client, so loaded would never be set and
        // chart calls would stay pending.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
                if (pendingScript != null) {
                    evaluateJavascript(pendingScript, null);
                    pendingScript = null;
                }
                if (callBack != null) {
                    callBack.chartViewDidFinishLoad(AAChartView.this);
                }
            }
        });
        // Loaded last, after the bridge and client are in place, so the page's first
        // onPageFinished is seen.
        loadUrl(PAGE);
    }

    /**
     * true makes the view see-through, so only the chart's own background shows.
     */
    public void setIsClearBackgroundColor(boolean isClearBackgroundColor) {
        // false does nothing: an earlier transparent background stays.
        if (isClearBackgroundColor) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Draws a new chart from the options, in place of the one shown.
     */
    public void aa_drawChartWithChartOptions(AAOptions options) {
        callPage("drawChart", options);
    }

    /**
     * Changes the chart shown to the options, animating from the old data; draws it if none is.
     */
    public void aa_refreshChartWithChartOptions(AAOptions options) {
        callPage("refreshChart", options);
    }

    private void callPage(String function, AAOptions options) {
        // The options JSON goes to the page as one JS string literal.
        String script = function + "(" + gson.toJson(gson.toJson(options)) + ")";
        if (loaded) {
            evaluateJavascript(script, null);
        } else {
            pendingScript = script;
        }
    }
}
