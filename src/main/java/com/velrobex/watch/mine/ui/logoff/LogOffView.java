/*
 * Compound view shared by both deletion screens. It inflates one layout holding a web view for the
 * notice, the consent checkbox and buttons, and a result panel with date text and a cancel button.
 * showTypeView shows the consent bar for any type other than 1 and the result panel for type 1. It
 * also loads a bundled notice page chosen by language. Host activities attach click handlers
 * through the setters, and the web view is destroyed when the view leaves the window.
 */
package com.velrobex.watch.mine.ui.logoff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.mine.LoginProvider;
import com.velrobex.watch.mine.R;
import com.bralelio.net.api.HostApi;

import java.util.Locale;

public class LogOffView extends LinearLayout {

    private WebView webView;
    private TextView agreeText;
    private CheckBox checkBox;
    private View bottomView1;
    private View bottomView2;
    private TextView dateText;
    private Button thinkBtn;
    private Button confrimBtn;
    private Button cancelBtn;
    private String cmNumber;
    /**
     * Captured once in initView, so a later language change reaches only a newly created view.
     */
    private Locale locale;
    private String dateStr;
    /**
     * Bundled asset pages; the Chinese one is chosen by language in showTypeView.
     */
    private String url_zh = "file:///android_asset/logoff/logoff_zh.html";
    private String url_en = "file:///android_asset/logoff/logoff_en.html";

    public LogOffView(Context context) {
        super(context);
        initView(context);
    }

    public LogOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogOffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so every field is set before any public method runs.
     */
    private void initView(Context context) {
        inflate(context, R.layout.log_off_view, this);
        webView = findViewById(R.id.webview);

        checkBox = findViewById(R.id.logoff_cb);
        agreeText = findViewById(R.id.logoff_agreetext);

        String format = context.getString(R.string.log_off_usergree);
        String appname = SystemUtil.getAppName(getContext());
        String privacyText = String.format(format, appname);
        agreeText.setText(privacyText);

        thinkBtn = findViewById(R.id.logoff_think_btn);
        confrimBtn = findViewById(R.id.logoff_confirm_btn);

        bottomView1 = findViewById(R.id.bottom_layout);
        bottomView2 = findViewById(R.id.logoff_resultview);

        dateText = findViewById(R.id.time_date);
        cancelBtn = findViewById(R.id.logoff_cancel_btn);
        // The date stays hidden until setDateText is called, so mode 0 never shows it.
        dateText.setVisibility(View.GONE);

        cmNumber = LoginProvider.getAppId();
        locale = context.getResources().getConfiguration().locale;
        dateStr = getResources().getString(R.string.log_off_date);
        onSettingWebView(webView);
    }


    public void showTypeView(int type) {
        bottomView1.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        bottomView2.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        String url = url_en;
        // Only the language part is compared, so any "zh" locale, Traditional included, gets the
        // Chinese page, and every other language gets the English one.
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
            url = url_zh;
        }

        webView.loadUrl(url);
    }

    public boolean isCheck() {
        return checkBox.isChecked();
    }

    public void setDateText(String time) {
        dateText.setVisibility(View.VISIBLE);
        // Concatenating with an empty string makes a null time appear as the text "null" rather
        // than throwing.
        String text = String.format(dateStr, "" + time);
        dateText.setText(text);
    }

    public void setOnAgreemListener(OnClickListener listener) {
        agreeText.setOnClickListener(listener);
    }

    public void setOnThinkListener(OnClickListener listener) {
        thinkBtn.setOnClickListener(listener);
    }

    public void setOnConfrimListener(OnClickListener listener) {
        confrimBtn.setOnClickListener(listener);
    }

    public void setOnCancelListener(OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    private void onSettingWebView(WebView webView) {
        // 添加支持JS
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");

        // A transparent background lets the layout behind show through the loaded page.
        webView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        webView.setBackgroundResource(android.R.color.transparent);
    }

    public void gotoAgreement() {
        // HostApi builds the agreement address from this template, the locale and the app id, and
        // the privacy page route opens the result.
        String url = HostApi.formatPrivacyUrl("http://www.watchvendor.example/html%s/user_service.html?customerno=", locale,
                LoginProvider.getAppId());
        FRouter.build("/login/provacypage").withString("url", url).navigation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this call the web view is destroyed and must not be used again.
        relese();
    }

    public void relese() {
        webView.removeAllViews();
        webView.destroy();
    }
}
