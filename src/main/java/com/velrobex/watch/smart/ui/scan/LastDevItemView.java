/*
 * Shows a previously used device in one of two modes. setConnectDevice shows the device image, a
 * connected label in one colour and the icon. setUnConnectDevice shows the ScanImageView instead,
 * an unconnected label in the other colour, and hides the icon. Both modes fill the name, version
 * and battery text the same way, putting "N/A" or "--" in place of a missing device or value.
 */
package com.velrobex.watch.smart.ui.scan;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.view.WatchImageView;
import com.alvivik.wear.model.WearDevice;

public class LastDevItemView extends LinearLayout {

    private WatchImageView devImgView;
    private ScanImageView scanImageView;
    private TextView devNameView;
    private TextView devVsView;
    private TextView cnStateView;
    private TextView battyView;
    private View iconView;
    private int cncolor;
    private int uncncolor;
    private String versionformat;

    public LastDevItemView(Context context) {
        super(context);
        initView(context);
    }

    public LastDevItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LastDevItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context c) {
        inflate(c, R.layout.last_dev_item_view, this);
        devImgView = findViewById(R.id.l_dev_img);
        // This view shares a slot with devImgView, and setUsScanImageView shows exactly one of the
        // two.
        scanImageView = (ScanImageView) findViewById(R.id.scan_img_l);
        devNameView = findViewById(R.id.l_dev_nameView);
        devVsView = findViewById(R.id.dev_versionView);
        cnStateView = findViewById(R.id.cn_state_l);
        battyView = findViewById(R.id.batty_tv_l);
        iconView = findViewById(R.id.l_on_icon);
        cncolor = Color.parseColor("#0176FF");
        uncncolor = Color.parseColor("#FF7253");
        devImgView.setSmall(true);
        versionformat = getResources().getString(R.string.scan_version_text);
    }

    public void setConnectDevice(WearDevice device) {
        // The image is set even when the device is null. In that case the battery becomes -1,
        // which setBatty prints as "--".
        devImgView.setDevice(device);

        devNameView.setText(device == null || TextUtils.isEmpty(device.getName())
                ? "N/A" : device.getName());
        setVersionText(device == null ? "" : device.getVersion());
        setBatty(device == null ? -1 : device.getBatty());
        setUsScanImageView(false);
        setConnectState(true);
    }

    public void setUnConnectDevice(WearDevice device) {
        // Only the scan image gets the device here; devImgView keeps its old content, but it is
        // hidden below.
        scanImageView.setWearDevice(device);
        devNameView.setText(device == null || TextUtils.isEmpty(device.getName())
                ? "N/A" : device.getName());
        setVersionText(device == null ? "" : device.getVersion());
        setBatty(device == null ? -1 : device.getBatty());
        setUsScanImageView(true);
        setConnectState(false);
    }

    public void setUsScanImageView(boolean isScanview) {
        devImgView.setSmall(true);
        // GONE rather than INVISIBLE, so the hidden image takes up no layout space.
        scanImageView.setVisibility(isScanview ? VISIBLE : GONE);
        devImgView.setVisibility(isScanview ? GONE : VISIBLE);

    }

    private void setVersionText(String v) {
        // A null or empty version becomes "N/A", so a missing device still shows the format
        // string, filled with N/A.
        String vs = TextUtils.isEmpty(v) ? "N/A" : v;
        devVsView.setText(String.format(versionformat, vs));
    }

    public void setConnectState(boolean isCn) {
        cnStateView.setTextColor(isCn ? cncolor : uncncolor);
        cnStateView.setText(isCn ? getContext().getString(R.string.last_dev_connect) :
                getContext().getString(R.string.last_dev_unconnect));
        // The icon is shown only in the connected state.
        iconView.setVisibility(isCn ? VISIBLE : GONE);

    }

    private void setBatty(int batth) {
        String battlatext = getContext().getString(R.string.last_dev_batty);
        // Any negative level prints "--". A level of 85 prints "85%" inside the last_dev_batty
        // format string, and 0 prints "0%".
        String strtext = String.format(battlatext, batth < 0 ? "--" : batth + "%");
        battyView.setText(strtext);
    }


}
