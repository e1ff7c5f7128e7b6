/*
 * Shows a consent dialog with two checkboxes. The agree button is enabled only while both are
 * ticked, and pressing it reports a positive click to the listener set through
 * setOnAgreenClickListener. onCreate inflates the layout, stores the screen metrics in dm and puts
 * the app name into the title. It also turns two text views into links that open an in-app page
 * showing a privacy or user-service URL built from the current locale and app id. onStart widens
 * the window to the width stored in dm, and showBottom sets bottom gravity and an animation style
 * before showing.
 */
package com.velrobex.watch.mine.ui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.mine.LoginProvider;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.util.PrivacyFormat;
import com.bralelio.net.api.HostApi;

import java.util.Locale;

public class PrivacyDialog extends Dialog {

    private CheckBox agreenCb1;
    private CheckBox agreenCb2;


    private Button areenButton;
    private Button exitButton;

    /**
     * Receives the agree event; while it is null, pressing agree does nothing.
     */
    private DialogInterface.OnClickListener onAgreenClickListener;

    /**
     * Filled in onCreate and read through getScreenWidth by onStart to size the window.
     */
    private DisplayMetrics dm = new DisplayMetrics();

    private CheckBox allAreen;
    private TextView agreenTv1;
    private TextView agreenTv2;
    private Locale locale;

    public PrivacyDialog(Context context) {
        this(context, R.style.privacy_style);
    }

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The metrics come from the window's default display, so onStart can size the dialog from
        // them.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        setContentView(R.layout.privacy_dialog_layout);

        // Captured once, so both link handlers build their URLs with the locale that was active
        // when the dialog was created.
        locale = getContext().getResources().getConfiguration().locale;

        TextView titleView = findViewById(R.id.title_agreen);
        agreenCb1 = findViewById(R.id.agreen_cb1);
        agreenCb2 = findViewById(R.id.agreen_cb2);
        agreenTv1 = findViewById(R.id.agreen_tv1);
        agreenTv2 = findViewById(R.id.agreen_tv2);
        allAreen = findViewById(R.id.all_areen);
        areenButton = findViewById(R.id.agreen_button);
        exitButton = findViewById(R.id.exit_button);

        String ptext1 = getContext().getString(R.string.privacy_item_txt);
        String ptext2 = getContext().getString(R.string.user_priva_item_txt);

        String service = getContext().getString(R.string.privacy_service_agreen);
        String name = SystemUtil.getAppName(getContext());
        // The resource text is a format pattern, and the app name replaces its placeholder.
        service = String.format(service, name);
        titleView.setText(service);

        agreenCb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each listener combines its own new state with the other box's current state, so
                // ticking the first box while the second is unticked leaves the button disabled.
                areenButton.setEnabled(isChecked && agreenCb2.isChecked());
            }
        });

        agreenCb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                areenButton.setEnabled(isChecked && agreenCb1.isChecked());
            }
        });

        // PrivacyFormat attaches the span to the text. Tapping it builds the privacy-policy URL
        // for the stored locale and app id and routes it to the in-app page.
        PrivacyFormat.formatPrivacy(ptext1, agreenTv1, new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                String url = HostApi.formatPrivacyUrl("http://www.vendor.example/html%s/privacy_policy.html?customerno=",locale, LoginProvider.getAppId());
                FRouter.build("/login/provacypage")
                        .withString("url",url)
                        .navigation();
            }
        });

        // Same as the first link, but the URL built is the user-service page.
        PrivacyFormat.formatPrivacy(ptext2, agreenTv2, new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                String url = HostApi.formatPrivacyUrl("http://www.vendor.example/html%s/user_service.html?customerno=",locale, LoginProvider.getAppId());
                FRouter.build("/login/provacypage")
                        .withString("url",url)
                        .navigation();
            }
        });

        // Exit only dismisses the dialog, and no listener is told about it.
        exitButton.setOnClickListener(v -> dismiss());
        areenButton.setOnClickListener(v -> {
            // Both boxes are checked again here, so a click only counts when both are ticked at
            // that moment.
            if(agreenCb1.isChecked() && agreenCb2.isChecked()){
                if(onAgreenClickListener!=null){
                    // The dialog passes itself as the DialogInterface with BUTTON_POSITIVE. It
                    // does not dismiss itself here, so the listener must close it if needed.
                    onAgreenClickListener.onClick(PrivacyDialog.this,Dialog.BUTTON_POSITIVE);
                }
            }
        });
    }


    protected float getScreenWidth() {
        return dm.widthPixels;
    }

    protected float getScreenHeight() {
        return dm.heightPixels;
    }

    public PrivacyDialog setOnAgreenClickListener(DialogInterface.OnClickListener onAgreenClickListener) {
        this.onAgreenClickListener = onAgreenClickListener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        // The width is set to the full screen width in pixels stored in onCreate, and the height
        // is left to the theme.
        lp.width = (int) getScreenWidth();
        window.setAttributes(lp);
    }

    /**
     * Gravity and animation are set before show so that they apply from the first display.
     */
    public void showBottom() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(com.velrobex.watch.widgets.R.style.BottomDialog_Anim);
        super.show();
    }

}
