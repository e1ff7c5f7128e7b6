package com.velrobex.watch.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.mine.LoginProvider;
import com.velrobex.watch.widgets.view.OptionView;
import com.bralelio.net.api.HostApi;

import java.util.Calendar;
import java.util.Locale;

public class AboutActivity extends ToolBarActivity {
    private TextView copyrightTv;
    private ImageView appImageView;
    private TextView appNameView;
    private TextView versionNameView;
    private TextView icpView;
    private OptionView optionItem1;
    private OptionView optionItem2;
    private OptionView optionItem3;

    /**
     * Captured once in onCreate and read by the document-link listeners, so the links use the
     * locale that was current when the screen opened.
     */
    private Locale locale;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appImageView = (ImageView) findViewById(R.id.app_img);
        this.appNameView = (TextView) findViewById(R.id.appname);
        this.versionNameView = (TextView) findViewById(R.id.versionname);
        this.optionItem1 = (OptionView) findViewById(R.id.user_privac);
        this.optionItem2 = (OptionView) findViewById(R.id.user_agrem);
        this.optionItem3 = (OptionView) findViewById(R.id.service_privac);
        this.copyrightTv = (TextView) findViewById(R.id.copyright);
        this.icpView = (TextView) findViewById(R.id.icp_tv);

        this.setTitleText(getString(R.string.about_app_tx));
        this.showTextIconBack();
        setOnLeftClickListener((v)->{
            this.onBackPressed();
        });

        locale = getResources().getConfiguration().locale;

        String appname = SystemUtil.getAppName(this);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        copyrightTv.setText(String.format(getString(R.string.copyright_text), appname, String.valueOf(year)));

        appImageView.setImageDrawable(SystemUtil.getAppIcon(this));
        appNameView.setText(appname);

        String version = SystemUtil.getVersionName(this);
        String format = getString(R.string.version_tx);
        int code = SystemUtil.getVersionCode(this);
        // Version name and code are combined into one value for the version_tx format, e.g. name
        // 2.1.0 with code 21 gives V2.1.0(21).
        versionNameView.setText(String.format(format, "V" + version + "(" + code + ")"));

        // Underlines the ICP text by setting its paint flags.
        icpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // All three rows follow the same steps: a URL template, the locale and LoginProvider's app
        // id go to HostApi.formatPrivacyUrl, and the result opens the /login/provacypage route as
        // its url extra; only the page named in the template differs.
        optionItem1.setOnClickListener((v) -> {

            String userDocUrl = "http://www.vendor.example/html%s/privacy_policy.html?customerno=";
            String formatUrl = HostApi.formatPrivacyUrl(userDocUrl, locale, LoginProvider.getAppId());
            FRouter.build("/login/provacypage").withString("url", formatUrl).navigation(true);
        });

        optionItem2.setOnClickListener((v) -> {
            String userDocUrl = "http://www.vendor.example/html%s/user_service.html?customerno=";
            String formatUrl = HostApi.formatPrivacyUrl(userDocUrl, locale, LoginProvider.getAppId());
            FRouter.build("/login/provacypage").withString("url", formatUrl).navigation(true);

        });
        optionItem3.setOnClickListener((v) -> {
            String userDocUrl = "http://www.vendor.example/html%s/disclaimer.html?customerno=";
            String formatUrl = HostApi.formatPrivacyUrl(userDocUrl, locale, LoginProvider.getAppId());
            FRouter.build("/login/provacypage").withString("url", formatUrl).navigation(true);
        });

    }

    /**
     * Back simply closes the screen, and the toolbar back button calls this method too.
     */
    @Override
    public void onBackPressed() {
        this.finish();

    }
}
