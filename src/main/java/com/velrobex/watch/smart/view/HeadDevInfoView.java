/*
 * Header panel for the device screen. It shows a watch dial preview, the device name, the
 * connection status with a colored dot, the version and the battery level, plus a notification
 * switch and a dial-manager entry. Callers push data in through setWearDevice and setConnectState,
 * and each setter formats its text from string resources. Apart from the child views, the only
 * state kept is the two status colors, and listeners for the switch and the dial-manager row go
 * straight to those child views.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.view.OptionView;
import com.kyleduo.switchbutton.SwitchButton;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

public class HeadDevInfoView extends LinearLayout {
    private WatchImageView dialImageView;
    private TextView nameView;
    private TextView stateView;
    private TextView versionView;
    private TextView battyView;
    private View dialManagerView;
    private OptionView noticeView;
    /**
     * Status-dot colors, color_cn for connected and color_un for disconnected; both are set once
     * in initView and applied by setConnectState.
     */
    private int color_cn;
    private int color_un;
    private ImageView dialMgView;

    public HeadDevInfoView(Context context) {
        super(context);
        initView(context);
    }

    public HeadDevInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeadDevInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.device_head_view, this);
        dialImageView = findViewById(R.id.watchdial);
        dialMgView = findViewById(R.id.dial_mg_bg);
        nameView = findViewById(R.id.dev_name_view);
        stateView = findViewById(R.id.status_tv);
        versionView = findViewById(R.id.version_tv);
        battyView = findViewById(R.id.batty_tv);
        dialManagerView = findViewById(R.id.dial_mager);
        noticeView = findViewById(R.id.notice_onoff);
        color_cn = Color.parseColor("#F7B500");
        color_un = Color.parseColor("#FF8A36");
        // Placeholder state before any device is bound: disconnected, version v0.0.0 and 0%
        // battery. These calls need the views found above, so they must stay after the
        // findViewById lines.
        setConnectState(false);
        setVersion("v0.0.0");
        setBatty(0);
    }

    /**
     * A null device blanks the name and version and shows 0% battery; otherwise each field comes
     * from the device's getters. The dial preview gets the device first so its picture request
     * starts right away.
     */
    public void setWearDevice(WearDevice device){
        dialImageView.setDevice(device);
        setNameText(device == null ? "" : device.getName());
        setVersion(device != null ? device.getVersion() : "");
        setBatty(device == null ? 0 : device.getBatty());
        // W5 models get the rect dial-list image; every other model, and a null device, gets the
        // circular background.
        dialMgView.setImageResource((device != null && WBuild.isW5Watch(device.getDeviceId())) ? R.mipmap.wic_rect_dial_list
                : R.mipmap.wic_cirl_dail_list_bg);
    }

    //是否加载
    public boolean isWatchPicLoaded() {
        // True only after Glide has delivered the dial picture into the child WatchImageView; a
        // failed load sets it back to false.
        return dialImageView.isLoaded();
    }

    public void setNameText(CharSequence text) {
        nameView.setText(text);
    }

    public void setVersion(CharSequence text) {
        // head_curr_device is a format pattern that takes the version text as its single argument.
        String vformat = getResources().getString(R.string.head_curr_device);
        String version = String.format(vformat, text);
        versionView.setText(version);
    }

    public void setConnectState(boolean isConnected) {
        String cn = getResources().getString(R.string.head_state_cn);
        String uncn = getResources().getString(R.string.head_state_uncn);
        stateView.setText(isConnected ? cn : uncn);
        // getCompoundDrawables returns left, top, right and bottom in four slots, and any slot may
        // be null. Only a GradientDrawable in the left slot can be recolored, so a null or any
        // other drawable leaves the dot color unchanged.
        Drawable[] drawables = stateView.getCompoundDrawables();
        if (drawables.length > 0 && drawables[0] instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) drawables[0];
            drawable.setColor(isConnected ? color_cn : color_un);
        }
    }

    public void setBatty(int batty) {
        String batyform = getResources().getString(R.string.head_curr_batty);
        // The percent sign is added before formatting, so a battery of 85 passes the string "85%"
        // into the head_curr_batty pattern.
        battyView.setText(String.format(batyform, batty + "%"));
    }


    /**
     * Exposes the notification switch so callers can read or set its checked state directly.
     */
    public SwitchButton switchButton() {
        return noticeView.getSwitchButton();
    }

    public void setChangeNoticeListener(CompoundButton.OnCheckedChangeListener listener) {
        noticeView.setOnCheckedChangeListener(listener);
    }

    public void setOnDailManagerListener(OnClickListener listener) {
        dialManagerView.setOnClickListener(listener);
    }
}
