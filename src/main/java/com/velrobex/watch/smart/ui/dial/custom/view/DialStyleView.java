/*
 * Draws a watch-face preview as stacked image layers: a default base background, an optional
 * background picture, a battery icon and a time overlay. setWatchStyle stores the style and
 * re-derives every layer. The drawables depend on face shape (rectangular for W5 devices, circular
 * otherwise), size and time position. The picture is loaded with Glide, and colour filters come
 * from the battery style and the font colour. getScreenShot flattens the visible custom layers
 * into one bitmap. The style survives view recreation through SavedState.
 */
package com.velrobex.watch.smart.ui.dial.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.DIAL;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.alvivik.wear.api.WBuild;

public class DialStyleView extends FrameLayout {
    private ImageView baseImgView;
    private ImageView dialBattyView;
    private ImageView dialTimeView;
    private ImageView dialBgView;

    /**
     * Starts non-null, so state saved before any setWatchStyle call still carries a style.
     */
    private DialStyle dialStyle = new DialStyle();

    /**
     * Corner radius in pixels for rectangular background pictures; 0 until setRadius is called.
     */
    private int radius;
    public DialStyleView(Context context) {
        super(context);
        initView(context);
    }

    public DialStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custome_dialview, this);
        baseImgView = findViewById(R.id.base_bg);
        dialBgView = findViewById(R.id.dial_cus_bg);
        dialBattyView = findViewById(R.id.dial_cus_batty);
        dialTimeView = findViewById(R.id.dial_cus_time);
        // Empties Glide's memory cache each time a preview view is constructed.
        Glide.get(getContext()).clearMemory();
    }

    public void setRadius(int radiusdp) {
        this.radius = (int) dp2px(radiusdp);
    }

    /**
     * The field must be assigned before initStyle, which reads this.dialStyle. The battery layer
     * is hidden when its style has no colour. The time layer is always tinted with the font
     * colour.
     */
    public void setWatchStyle(DialStyle dialStyle) {
        this.dialStyle = dialStyle;
        initStyle(dialStyle);
        // An empty url returns early, so the previously loaded picture stays in the view.
        loadImage(dialStyle.getDeviceid(), this.dialStyle.getPicurl(), dialBgView);
        DIAL.BATTY_STYLE battyStyle = DIAL.BATTY_STYLE.getStyle(dialStyle.getEltype());
        String battyColor = battyStyle.getColor();
        if (!TextUtils.isEmpty(battyColor)) {
            dialBattyView.setColorFilter(Color.parseColor(battyColor));
            dialBattyView.setVisibility(VISIBLE);
        } else {
            dialBattyView.setVisibility(GONE);
        }
        int colorstyle = dialStyle.getColor();
        DIAL.FONT_COLOR fontcolor = DIAL.FONT_COLOR.getColor(colorstyle);
        dialTimeView.setColorFilter(Color.parseColor(fontcolor.getColor()));
    }

    /**
     * When called from setWatchStyle, the parameter and this.dialStyle are the same object. Watch
     * style 1 picks the top time drawable and any other value the bottom one. A W5 device replaces
     * all three drawables with rectangular versions.
     */
    private void initStyle(DialStyle dialStyle) {
        int dialbg = R.drawable.cus_cirl_dial_def_bg;
        if (dialStyle != null && dialStyle.isSmall())
            dialbg = R.drawable.cus_cirl_dial_def_small_bg;

        int dialtime;
        if (1 == this.dialStyle.getWatchstyle())
            dialtime = R.drawable.circul_top_white_time;
        else
            dialtime = R.drawable.circul_bottom_white_time;

        int dialbatty = R.drawable.circul_white_batty;
        if (dialStyle != null && WBuild.isW5Watch(dialStyle.getDeviceid())) {
            dialbg = dialStyle.isSmall() ? R.drawable.cus_rect_dial_def_small_bg : R.drawable.cus_rect_dial_def_bg;
            if (1 == this.dialStyle.getWatchstyle()) {
                dialtime = R.drawable.rect_top_white_time;
            } else {
                dialtime = R.drawable.rect_bottom_white_time;
            }
            dialbatty = R.drawable.rect_white_batty;
        }

        baseImgView.setImageResource(dialbg);
        dialBattyView.setImageResource(dialbatty);
        dialTimeView.setImageResource(dialtime);
    }

    /**
     * W5 pictures get their corners rounded by radius; other pictures are cropped to a circle.
     * Disk caching is off for both.
     */
    private void loadImage(int wid, String url, ImageView dailImg) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (WBuild.isW5Watch(wid)) {
            Glide.with(getContext())
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new RoundedCorners(radius))
                    .into(dailImg);
        } else {
            Glide.with(getContext())
                    .load(url)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(dailImg);
        }
    }

    public Bitmap getScreenShot() {
        Bitmap bitmap = getMapAndViewScreenShot(this, dialBgView, dialBattyView, dialTimeView);
        return bitmap;
    }

    /**
     * The container must already be laid out, because a width or height of 0 makes createBitmap
     * throw. Layers are drawn in argument order, so later views land on top, and hidden views are
     * skipped. getLeft and getTop are offsets within each view's parent.
     */
    public Bitmap getMapAndViewScreenShot(ViewGroup container, View ... views) {
        int width = container.getWidth();
        int height = container.getHeight();
        /*创建一个新bitmap用户保存生成的图片*/
        Bitmap newbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbit);
        /*先设置背景，再进行绘制图片，顺序不能错*/
        canvas.drawColor(Color.TRANSPARENT);
        for (View itemview : views) {
            if (itemview.getVisibility() == VISIBLE) {
                itemview.setDrawingCacheEnabled(true);
                // The cache bitmap is copied before caching is turned off, because turning it off
                // destroys the cache.
                Bitmap viewBit = Bitmap.createBitmap(itemview.getDrawingCache());
                itemview.setDrawingCacheEnabled(false);
                canvas.drawBitmap(viewBit, itemview.getLeft(), itemview.getTop(), null);
            }
        }
        return newbit;
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState, dialStyle);
        return ss;
    }

    /**
     * The cast expects the state produced by onSaveInstanceState here; the restored style is
     * re-rendered at once through setWatchStyle.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        DialStyle dialstyle = ss.style;
        setWatchStyle(dialstyle);
    }

    /**
     * Parcel layout is the class name string followed by the style written with writeValue. Both
     * are omitted when style is null, and the reader only reads the value when a name is present.
     */
    static class SavedState extends BaseSavedState {
        private DialStyle style;
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcel source) {
            super(source);
            String dataName = source.readString();
            if (dataName != null) {
                Class clzz;
                try {
                    // The named class supplies the class loader needed to read the style back from
                    // the parcel.
                    clzz = Class.forName(dataName);
                    style = (DialStyle) source.readValue(clzz.getClassLoader());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        public SavedState(Parcelable superState, DialStyle style) {
            super(superState);
            this.style = style;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            if (style != null) {
                out.writeString(style.getClass().getName());
                out.writeValue(style);
            }
        }
    }

    /**
     * Adds 0.5 so that the caller's int cast rounds instead of truncating: 5dp at density 1.5
     * gives 7.5+0.5=8.
     */
    public float dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }
}
