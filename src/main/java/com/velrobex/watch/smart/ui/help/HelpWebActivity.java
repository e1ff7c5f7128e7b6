/*
 * Shows one web page in a WebView whose title, URL and three WebSettings flags come either from
 * plain string extras or from a serialized WebOption, which wins when present. Links are
 * intercepted by host: one host shows a local message dialog and another opens the feedback
 * screen. A Java object registered as "feedbackClick", plus a script injected on every page start,
 * lets page code post to it and open the same feedback screen. Long-pressing an image offers to
 * save it; a storage-permission check gates a Glide download whose file is copied into the album.
 * Back steps through web history first, and onDestroy tears down the dialog and the WebView.
 */
package com.velrobex.watch.smart.ui.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.webview.ProgressWebView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Title: HelpWebActivity.java
 * Description: 帮助和反馈webactivity
 */

public class HelpWebActivity extends ToolBarActivity {

    /**
     * Serializable carrier of page title, URL and WebSettings flags. When sent under WEB_OPTION it
     * replaces the activity's defaults wholesale, so a sender must set every flag it wants: an
     * unset boolean arrives as false.
     */
    public static class WebOption implements Serializable {
        private String title;
        private String url;
        private boolean useWideViewPort;
        private boolean loadWithOverviewMode;
        private boolean javaScriptEnabled;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isUseWideViewPort() {
            return useWideViewPort;
        }

        public void setUseWideViewPort(boolean useWideViewPort) {
            this.useWideViewPort = useWideViewPort;
        }

        public boolean isLoadWithOverviewMode() {
            return loadWithOverviewMode;
        }

        public void setLoadWithOverviewMode(boolean loadWithOverviewMode) {
            this.loadWithOverviewMode = loadWithOverviewMode;
        }

        public boolean isJavaScriptEnabled() {
            return javaScriptEnabled;
        }

        public void setJavaScriptEnabled(boolean javaScriptEnabled) {
            this.javaScriptEnabled = javaScriptEnabled;
        }
    }

    /**
     * Plain string extra keys, read by onCreate but overridden whenever a WebOption extra is also
     * present.
     */
    public static final String WEB_TITLE_KEY = "title";

    public static final String WEB_URL_KEY = "url";

    public static final String WEB_OPTION = "option";

    private String url_wx = "file:///android_asset/html/q12_%s.html";

    /**
     * Opens this screen through its router path, putting the option under WEB_OPTION, where
     * onCreate reads it back.
     */
    public static void toWeb(Activity activity,WebOption option) {
        FRouter.build("/watch/HelpWebActivity").withSerializable(WEB_OPTION,option).navigation(true);
    }

    private ProgressWebView mWebView;
    private String title, url;
    /**
     * Holds the defaults that onCreate switches on; it is replaced by the caller's object when one
     * arrives.
     */
    private WebOption option = new WebOption();

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_help_web;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = findViewById(R.id.webview);
        showTextIconBack();

        setOnLeftClickListener(v -> finish());
        // Cached here so showBTDialog can build its dialog without further resource lookups.
        dtitle = getString(R.string.bt_title_text);
        dialogMessage = getString(R.string.bt_title_meg);
        dialogOkText = getString(R.string.help_ok);
        // These defaults only take effect for callers that pass plain title/url extras instead of
        // a WebOption.
        option.setJavaScriptEnabled(true);
        option.setLoadWithOverviewMode(true);
        option.setUseWideViewPort(true);
        Intent intent = getIntent();
        title = intent.getStringExtra(WEB_TITLE_KEY);
        url = intent.getStringExtra(WEB_URL_KEY);

        WebOption serializableExtra = (WebOption) intent.getSerializableExtra(WEB_OPTION);
        // The option's title and url take over even if they are null, discarding any plain extras.
        if(serializableExtra != null) {
            option = serializableExtra;
            title = option.getTitle();
            url = option.getUrl();
        }
        // With no title given, the toolbar is filled later from the page's own title in showTitle.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }

        // Settings are applied before loadUrl so the first page is rendered with them.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(option.isJavaScriptEnabled());
        settings.setUseWideViewPort(option.isUseWideViewPort());
        settings.setLoadWithOverviewMode(option.isLoadWithOverviewMode());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only the host of each link is compared with the host parsed from these fixed
                // URIs; scheme and path play no part.
                Uri url = request.getUrl();
                Uri uri = Uri.parse("path:///dialog/dialog.md");
                Uri feeback = Uri.parse("path://ui/feek_back.html");
                // A link whose URI has no host makes getHost() return null, so neither branch
                // matches it.
                if (url.getHost() != null && url.getHost().equals(uri.getHost())) {
                    showBTDialog();
                    // Returning true keeps the WebView from trying to load the intercepted link.
                    return true;
                } else if (url.getHost() != null && url.getHost().equals(feeback.getHost())) {
                    FRouter.build("/ui/FeedBackActivity")
                            .withString("feed", getString(R.string.fee_back_title))
                            .navigation(true);
                    return true;
                }
                // Any other link gets the WebViewClient default, so the WebView loads it itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Aliases the bridge object as window.webkit.messageHandlers.feedbackClick, so
                // page code calling postMessage on that path reaches the Java method registered
                // below. It runs on each page start because every new page gets a fresh window
                // object.
                String scriptContent = "window.webkit = { messageHandlers: { feedbackClick: window.feedbackClick} }";

                mWebView.evaluateJavascript(scriptContent, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }

                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only applies while no explicit title was supplied.
                showTitle(view.getTitle());
            }
        });
        mWebView.loadUrl(url);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // For the two image hit types, getExtra holds the image URL that the save dialog
                // uses.
                WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(HelpWebActivity.this);
                    builder.setMessage(getString(R.string.save_img_text));
                    builder.setPositiveButton(com.velrobex.watch.widgets.R.string.dialog_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //进行下载图片的操作
                            String picUrl = hitTestResult.getExtra();
                            // checkPermission returns true only when storage is already granted.
                            // Otherwise it asks and saves on its own after the grant, so the image
                            // is never saved twice.
                            if (checkPermission(picUrl)) {
                                saveImage(picUrl);
                            }

                        }
                    });
                    builder.setNegativeButton(com.velrobex.watch.widgets.R.string.dialog_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // Consuming the long press stops the WebView's own handling; other hit types
                    // fall through with false.
                    return true;
                }
                return false;
            }
        });
        // postMessage ignores the message text and always opens the feedback screen.
        // JavascriptInterface methods are invoked on a WebView background thread, not the UI
        // thread.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String message) {
                FRouter.build("/ui/FeedBackActivity")
                        .withString("feed", getString(R.string.fee_back_title))
                        .navigation(true);
            }
        }, "feedbackClick");
    }

    /**
     * The page title is used only when non-empty and when no caller title was set, so an explicit
     * title always stays.
     */
    private void showTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(this.title)) {
                setTitleText(title);
            }
        }
    }

    /**
     * downloadOnly fetches the image into Glide's cache as a File, and preload starts it without
     * any view target. On success the file path goes to the album helper and a toast reports the
     * outcome; on failure nothing is shown.
     */
    private void saveImage(String url) {
        Glide.with(this)
                .downloadOnly()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<File> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        String str = resource.getAbsolutePath();
                        Boolean is = FileSaveUtil.saveImgFileToAlbum(HelpWebActivity.this, str);
                        String msg_success = getString(R.string.share_savve_success);
                        String msg_fail = getString(R.string.share_savve_fail);
                        // The same toast style is used for both results; only the text differs.
                        FToast.showSuccess(HelpWebActivity.this, is ? msg_success : msg_fail);
                        return false;
                    }
                })
                .preload();
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history before leaving the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        // The dialog and WebView are released before super.onDestroy. mWebView is nulled, so later
        // code must check it for null.
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    // dialog
    private MessageDialog messageDialog;
    private String dtitle, dialogMessage, dialogOkText;

    /**
     * Dismisses any earlier dialog so only one is ever shown. Cancel and confirm carry the same
     * text, and confirm just closes it.
     */
    private void showBTDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        messageDialog.setOnBackOutside(true);
        messageDialog.setTitleText(dtitle);
        messageDialog.setMode(1);
        messageDialog.setIcon(com.velrobex.watch.widgets.R.drawable.ic_qmark);
        messageDialog.setMessage(dialogMessage);
        messageDialog.setCancelText(dialogOkText);
        messageDialog.setConfirmText(dialogOkText);
        messageDialog.setOnConfirmListener((dialog, which) -> {
            dialog.dismiss();
        });
        messageDialog.show();
    }

    /**
     * Returns true when storage is already granted. Otherwise it shows an explanation and, once
     * every requested permission is granted, saves the image itself. A denial leaves the image
     * unsaved with no message.
     */
    private boolean checkPermission(String picurl) {
        if (hasPermission(PermissionContract.Group.STORAGE)) {

            return true;
        }
        String title = getString(R.string.storage_permission_title);
        String msg = getString(R.string.save_img_permission);
        showPermissionDialog(title, msg,
                (dialog, which) -> {
                    // 点击确定后申请存储权限
                    dialog.dismiss();
                    requestPermission(PermissionContract.Group.STORAGE, new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                // The image is downloaded first, as in saveImage, and the file is
                                // then passed to the album helper.
                                saveImage(picurl);
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {

                        }
                    });

                });

        // False tells the caller not to save now, because any save happens in the grant callback.
        return false;
    }
}
