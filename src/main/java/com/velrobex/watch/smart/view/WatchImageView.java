/*
 * Watch preview built from two stacked images: a frame picture for the watch body and, inside it,
 * the dial picture loaded with Glide. setDevice picks the frame and the dial margins by model (W4,
 * W5 or other) and by size (small or big), and builds the Glide options that crop the dial. It
 * then asks GetDailPicUrl for the dial's URL, and onDialPicUrl receives the answer and starts the
 * Glide load. The constructor already binds the connected device, or the last known one when none
 * is connected.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.dial.GetDailPicUrl;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.concurrent.atomic.AtomicBoolean;

public class WatchImageView extends RelativeLayout implements GetDailPicUrl.OnDialPicCallBack {
    private ImageView frameView;
    private ImageView dialView;
    /**
     * Read only in setDevice, so setSmall must come before setDevice to take effect; the
     * constructor's own setDevice call always uses the big frame.
     */
    private boolean isSmall;
    /**
     * Rebuilt on every setDevice call and then extended by the frame methods, so it must be
     * complete before showDialImage applies it.
     */
    private RequestOptions options;
    private GetDailPicUrl getDailPicUrl;
    /**
     * Starts false, becomes true on a successful load and false on a failed one; an empty URL
     * clears the image but leaves this flag as it was.
     */
    private AtomicBoolean isLoaded = new AtomicBoolean(false);

    public WatchImageView(Context context) {
        super(context);
        initView(context);
    }

    public WatchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WatchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.watch_imgview, this);
        frameView = findViewById(R.id.frame_bg);
        dialView = findViewById(R.id.dial_view);
        getDailPicUrl = new GetDailPicUrl(context);
        getDailPicUrl.setOnDialPicCallBack(this);
        options = new RequestOptions();
        WearDevice wearDevice = WearManager.wz().getWearDevice();
        // Prefers the connected device and falls back to the last known one; if both are null, the
        // dial is cleared.
        wearDevice = wearDevice == null ? WearManager.wz().getLastDevice() : wearDevice;
        setDevice(wearDevice);
    }

    public void setDefaulImg(int resid) {
        dialView.setImageResource(resid);
    }

    public void setDevice(WearDevice device) {
        // A null device maps to type 0 for the model checks below.
        int type = device == null ? 0 : device.getDeviceId();
        // W5 dials are not circle-cropped but get rounded corners in the frame methods; every
        // other model is cropped to a circle.
        if (WBuild.isW5Watch(type)) {
            options = new RequestOptions();
        } else {
            options = new RequestOptions().circleCrop();
        }
        if (isSmall) {
            showSmallDialFrame(type);
        } else {
            showBigDialFrame(type);
        }
        // Without a device the frame is still set, but the dial image is cleared and no URL is
        // requested.
        if (device == null) {
            dialView.setImageDrawable(null);
            return;
        }
        getDailPicUrl.getWatchDialPicUrl(device);
    }

    public void setSmall(boolean small) {
        isSmall = small;
    }

    private void showBigDialFrame(int type) {
        MarginLayoutParams params = (MarginLayoutParams) dialView.getLayoutParams();
        // Default inset is 20 dp on each side; W5 uses 12 dp on the left and 14 dp on the top,
        // right and bottom, with a 46 dp corner radius on the dial.
        int dp = dpTopx(20);
        int ldp = dpTopx(20);
        int rdp = dpTopx(20);
        if (WBuild.isW4Watch(type)) {
            frameView.setImageResource(R.mipmap.big_w4_dial);
        } else if (WBuild.isW5Watch(type)) {
            options.transform(new RoundedCorners(dpTopx(46)));
            dp = dpTopx(14);
            ldp = dpTopx(12);
            rdp = dp;
            frameView.setImageResource(R.mipmap.big_w5_dial);
        } else {
            frameView.setImageResource(R.mipmap.big_w3_dial);
        }
        // setMargins takes left, top, right and bottom, so top and bottom always share dp.
        params.setMargins(ldp, dp, rdp, dp);
        dialView.setLayoutParams(params);
    }


    private void showSmallDialFrame(int type) {
        MarginLayoutParams params = (MarginLayoutParams) dialView.getLayoutParams();
        int dp = dpTopx(6);
        int ldp = dpTopx(6);
        int rdp = dpTopx(6);
        if (WBuild.isW4Watch(type)) {
            frameView.setImageResource(R.mipmap.small_w4_dial);
        } else if (WBuild.isW5Watch(type)) {
            options.transform(new RoundedCorners(dpTopx(21)));
            // The small W5 frame uses 8 dp on every side and a 21 dp corner radius; other models
            // keep 6 dp.
            dp = ldp = rdp = dpTopx(8);
            frameView.setImageResource(R.mipmap.small_w5_dial);
        } else {
            frameView.setImageResource(R.mipmap.small_w3_dial);
        }
        params.setMargins(ldp, dp, rdp, dp);
        dialView.setLayoutParams(params);
    }

    private void showDialImage(String dialUrl) {
        Glide.with(getContext())
                .load(dialUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        isLoaded.set(false);
                        // Returning false lets Glide carry on with its default handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        isLoaded.set(true);
                        return false;
                    }
                }).into(dialView);
    }

    public boolean isLoaded() {
        return isLoaded.get();
    }

    @Override
    public void onDialPicUrl(String dialUrl) {
        // An empty or null URL clears the dial instead of starting a load.
        if (TextUtils.isEmpty(dialUrl)) {
            dialView.setImageDrawable(null);
            return;
        }
        showDialImage(dialUrl);
    }

    private int dpTopx(float dp) {
        float dv = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 6 dp at density 2.75 is 16.5, plus 0.5 gives 17.0, and
        // the cast gives 17.
        return (int) (dp * dv + 0.5f);
    }

}
