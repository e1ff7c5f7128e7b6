/*
 * Shows one device row in the scan screen. initView inflates the layout and caches its child
 * views. setWearDevice fills the name, version and image from a WearDevice, and setStates relabels
 * and recolours the state button. The device passed to setWearDevice is kept so the right-hand
 * icon can hand it to the OnDeviceInfoCallback when tapped. While no callback is set, or the
 * device is null, a tap does nothing.
 */
package com.velrobex.watch.smart.ui.scan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.view.WatchImageView;
import com.alvivik.wear.model.WearDevice;

public class DeviceItemView extends LinearLayout {
    /**
     * These are the values setStates looks for; any other value is drawn the same way as
     * UNCONNECT_STATE.
     */
    public static final int UNCONNECT_STATE = 0;
    public static final int BIND_STATE = 1;
    public static final int CONNECT_STATE = 2;

    private WatchImageView devImgView;
    private TextView devNameView;
    private TextView devVersionView;
    private TextView cnButton;
    private ImageView rightIconView;
    private int conectColor;
    private int unConectColor;
    private int bindColor;
    private String version;
    private WearDevice device;
    private OnDeviceInfoCallback onDeviceInfoCallback;

    public interface OnDeviceInfoCallback {
        void onDeviceInfo(View v, WearDevice wearDevice);
    }

    public void setOnDeviceInfoCallback(OnDeviceInfoCallback onDeviceInfoCallback) {
        // Passing null also makes the icon unclickable, which undoes the clickable flag that
        // setting the click listener in initView turned on.
        this.rightIconView.setClickable(onDeviceInfoCallback != null);
        this.onDeviceInfoCallback = onDeviceInfoCallback;
    }

    public DeviceItemView(Context context) {
        super(context);
        initView(context);
    }

    public DeviceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeviceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so every child view field is non-null once construction
     * finishes.
     */
    private void initView(Context c) {
        inflate(c, R.layout.scan_my_device_view, this);
        devImgView = findViewById(R.id.s_dev_img);
        devNameView = findViewById(R.id.s_dev_nameView);
        devVersionView = findViewById(R.id.s_dev_versionView);
        cnButton = findViewById(R.id.s_dev_stateview);
        rightIconView = findViewById(R.id.s_on_icon);
        devImgView.setSmall(true);
        conectColor = Color.parseColor("#F7B500");
        unConectColor = Color.parseColor("#444444");
        bindColor = Color.parseColor("#FF8A36");
        // This is the format string that setWearDevice fills with the device version.
        version = getResources().getString(R.string.scan_version_text);
        rightIconView.setOnClickListener(v -> {
            if (device != null && onDeviceInfoCallback != null) {
                onDeviceInfoCallback.onDeviceInfo(v, device);
            }
        });
    }

    public void setWearDevice(WearDevice device) {
        this.device = device;
        // A null device blanks both texts and hides the info icon, but the image keeps whatever it
        // showed before.
        if (device == null) {
            devNameView.setText("N/A");
            devVersionView.setText("N/A");
            rightIconView.setVisibility(View.INVISIBLE);
            return;
        }
        rightIconView.setVisibility(View.VISIBLE);
        devImgView.setDevice(device);
        devNameView.setText(TextUtils.isEmpty(device.getName()) ? "N/A" : device.getName());
        // A missing or empty version becomes "N/A" before it goes into the format string.
        String v = TextUtils.isEmpty(device.getVersion()) ? "N/A" : device.getVersion();
        devVersionView.setText(String.format(version, v));
    }

    public void setButtonText(CharSequence text) {
        // Text set here is replaced by the next setStates call.
        cnButton.setText(text);

    }

    public void setStates(int states) {
        // mutate() gives this button its own drawable state, so recolouring it does not change
        // other views whose background comes from the same resource. The background must be a
        // GradientDrawable or the cast fails.
        GradientDrawable shape = (GradientDrawable) cnButton.getBackground().mutate();
        if (states == CONNECT_STATE) {
            cnButton.setText(getContext().getString(R.string.scan_state_bond));
            shape.setColor(conectColor);
        } else if (states == BIND_STATE) {
            cnButton.setText(getContext().getString(R.string.bond_unable_state));
            shape.setColor(bindColor);
        } else {
            // This branch is reached for UNCONNECT_STATE and for any value that is neither of the
            // other two constants.
            cnButton.setText(getContext().getString(R.string.bond_able_state));
            shape.setColor(unConectColor);
        }
    }

    public void setRightIconPadding(int pading) {
        // The same pixel padding is applied to all four sides of the info icon.
        rightIconView.setPadding(pading, pading, pading, pading);
    }
}
