/*
 * Shows the picture of a wear device's current watch face inside a frame drawn for its model. On
 * construction it takes the connected device, or else the last known one, and passes it to
 * setWearDevice. That method picks the Glide crop and padding, sets the frame background, and asks
 * GetDailPicUrl for the face URL. The URL comes back through onDialPicUrl, which loads it into
 * this view with the stored options and records the outcome in isLoaded.
 */
package com.velrobex.watch.smart.ui.dial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.concurrent.atomic.AtomicBoolean;

public class DialImageView extends AppCompatImageView implements GetDailPicUrl.OnDialPicCallBack {

    private WearDevice device;
    private GetDailPicUrl getDailPicUrl;
    private RequestOptions options;
    /**
     * Only the Glide listener writes this, so a null device or an empty URL leaves the result of
     * the previous load in place.
     */
    private AtomicBoolean isLoaded = new AtomicBoolean(false);

    public DialImageView(Context context) {
        super(context);
        initView(context);
    }

    public DialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Default frame, shown until showModel replaces it once a device is known.
        setBackground(getResources().getDrawable(R.mipmap.big_w3_dial));
        getDailPicUrl = new GetDailPicUrl(context);
        getDailPicUrl.setOnDialPicCallBack(this);
        options = new RequestOptions();
        // Prefers the live connected device and falls back to the last known one, which may be
        // null.
        WearDevice device = WearManager.wz().getLastDevice();
        if (WearManager.wz().isConnected())
            device = WearManager.wz().getWearDevice();
        setWearDevice(device);
    }

    public void setWearDevice(WearDevice device) {
        this.device = device;
        // A null device clears the image and returns before the crop or frame changes, so the
        // earlier frame stays.
        if (this.device == null) {
            setImageDrawable(null);
            return;
        }
        // Faces for this model family get rounded corners of 24 pixels, and all other faces get a
        // circle crop; both get 6dp padding inside the frame.
        if (WBuild.isW5Watch(device.getDeviceId())) {
            int dp = (int) dp2px(6);
            setPadding(dp, dp, dp, dp);
            options = new RequestOptions();
            RoundedCorners roundedCorners = new RoundedCorners(24);
            options.transform(roundedCorners);
        } else {
            options = new RequestOptions();
            options.circleCrop();
            int dp = (int) dp2px(6);
            setPadding(dp, dp, dp, dp);
        }
        // Must come after options is assigned, because a cached lookup in GetDailPicUrl answers
        // synchronously and setUrl reads options at once.
        getDailPicUrl.getWatchDialPicUrl(device);
        showModel(device.getDeviceId());
    }

    public WearDevice getDevice() {
        return device;
    }

    public boolean isLoaded() {
        return isLoaded.get();
    }

    private void showModel(int type) {
        if (WBuild.isW4Watch(type)) {
            setBackground(getResources().getDrawable(R.mipmap.big_w4_dial));
        } else if (WBuild.isW5Watch(type)) {
            setBackground(getResources().getDrawable(R.mipmap.big_w5_dial));
        } else {
            setBackground(getResources().getDrawable(R.mipmap.big_w3_dial));
        }
    }

    @Override
    public void onDialPicUrl(String url) {
        // Null arrives when a lookup fails or finds no match, and it clears the old picture rather
        // than leaving a stale face.
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        setUrl(url);
    }

    public void setUrl(String url) {
        Glide.with(getContext())
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        isLoaded.set(false);
                        // Returning false lets Glide go on with its normal handling of the target;
                        // the listener only records the outcome.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        isLoaded.set(true);
                        return false;
                    }
                })
                .into(this);
    }

    /**
     * Converts dp to pixels with a rounding offset for callers that truncate, e.g. 6dp at density
     * 2.0 gives 12.5, which is cast to 12.
     */
    public float dp2px(int value) {
        final float scale = getResources().getDisplayMetrics().density;
        return (float) (value * scale + 0.5f);
    }

}
