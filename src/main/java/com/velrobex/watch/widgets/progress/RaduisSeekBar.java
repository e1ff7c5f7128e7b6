/*
 * Draws a rounded horizontal track, a filled part up to the current progress, and a white shadowed
 * circular thumb, and lets the user drag the thumb. onMeasure computes the track rectangle, and
 * drawing, the gradient and touch mapping all depend on it. Progress runs on 0..max and maps
 * linearly to a value range vMin..vMax. setValueProgress converts a value into progress, while
 * each draw recomputes valueProgress from progress. Touches set progress from the x position and
 * report it through OnProgressListener while dragging and on release.
 */
package com.velrobex.watch.widgets.progress;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆角进度条
 */
public class RaduisSeekBar extends View {
    private Paint paintBar;
    private Paint paintBarBg;
    /**
     * Track bounds, set in onMeasure; they are null until the first measure.
     */
    private RectF seekBar;
    /**
     * Thumb bounds, rebuilt on every draw.
     */
    private RectF circle;
    private Paint paintSeek;
    /**
     * Kept within 0..max.
     */
    private int progress = 0;
    private int max = 100;

    //实际值范围
    private int vMax = 100;
    private int vMin = 0;
    /**
     * Rewritten from progress on every draw by calPosition.
     */
    private int valueProgress = 0;

    /**
     * Set during a touch and cleared on ACTION_UP; while true, onTouchEvent consumes the event.
     */
    private boolean intercept = false;

    /**
     * Thumb diameter in pixels.
     */
    private int circleSize;
    private int barHeight;
    private LinearGradient linearGradient;

    private int barColor;
    private int defaultBarColor;

    private int topPadding;
    private int bottomPadding;
    private int leftPadding;
    private int rightPadding;
    private OnProgressListener onProgressListener;
    /**
     * Touch handling runs only while this is true; setEnabled keeps it in step.
     */
    private boolean enbale;

    public RaduisSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public RaduisSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RaduisSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.enbale = isEnabled();
        paintBar = new Paint();
        paintBar.setAntiAlias(true);

        paintBarBg = new Paint();
        paintBarBg.setAntiAlias(true);
        circleSize = dp2px(18);
        barColor = Color.parseColor("#F7B500");
        defaultBarColor = Color.parseColor("#EEEEEE");
        paintBar.setColor(barColor);
        paintBarBg.setColor(defaultBarColor);

        paintSeek = new Paint();
        paintSeek.setAntiAlias(true);
        paintSeek.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The bar is 6dp tall unless the height spec constrains it.
        int height = resolveSize(dp2px(6), heightMeasureSpec);
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();
        topPadding = getPaddingTop();
        bottomPadding = getPaddingBottom();
        barHeight = height;
        // The thumb and 6dp are added so the circle fits; e.g. at density 2 with no padding: 12 +
        // 36 + 12 = 60px.
        int measureheight = topPadding + height + bottomPadding + circleSize +dp2px(6) ;
        setMeasuredDimension(width, measureheight);

        // Centres the bar vertically: with height 60 and bar 12, top = 30 - 6 = 24 and bottom =
        // 36.
        int barTop = (int) (getMeasuredHeight() / 2f - barHeight / 2f + topPadding);
        int barbottom = (int) (getMeasuredHeight() / 2f + barHeight / 2f + bottomPadding);
        // Each end is inset by half the thumb plus 3dp so the thumb stays inside at 0 and max;
        // e.g. width 400 at density 2 gives left 24 and right 376.
        seekBar = new RectF(leftPadding+circleSize/2f+dp2px(3), barTop, getMeasuredWidth() - (rightPadding+circleSize/2f+dp2px(3)), barbottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both gradient colours are barColor, so the fill is uniform; it needs seekBar, which
        // onMeasure has already set.
        linearGradient = new LinearGradient(seekBar.left, seekBar.top, seekBar.right, seekBar.bottom, barColor, barColor, Shader.TileMode.MIRROR);
        paintBar.setShader(linearGradient);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enbale = enabled;
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // The value is clamped to 0..max; valueProgress follows on the next draw.
        if (progress > max) {
            progress = max;
        }
        this.progress = progress < 0 ? 0 : progress;
        postInvalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Does not clamp or redraw; calPosition clamps progress at the next draw.
        this.max = max;
    }

    public int getvMax() {
        return vMax;
    }

    public void setvMax(int vMax) {
        this.vMax = vMax;
    }

    public int getvMin() {
        return vMin;
    }

    public void setvMin(int vMin) {
        this.vMin = vMin;
    }

    public int getValueProgress() {
        return valueProgress;
    }

    public void setValueProgress(int valuep) {
        // When vMax < vMin the value ends at vMin and vMax is raised to vMin; calSeekPer then
        // computes 0/0f, which is NaN, and Math.round returns 0.
        if (valuep > this.vMax) {
            valuep = this.vMax;
        }
        if (valuep < this.vMin) {
            valuep = this.vMin;
        }
        if (this.vMax < this.vMin) {
            this.vMax = this.vMin;
        }
        // Turns the value into a share of max over vMin..vMax. For example, max 100, vMin 10, vMax 30
        // and value 15 give round(5*100/20) = 25.
        this.progress = calSeekPer(valuep);
        this.valueProgress = valuep;
        postInvalidate();
    }

    private int calSeekPer(int value) {
        int p1 = value - this.vMin;
        int maxSeek = this.vMax - this.vMin;
        int per = Math.round(p1 * (float) max / maxSeek);
        return per;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawBar(canvas);
        onDrawCircleSeek(canvas);
    }

    private void onDrawBar(Canvas canvas) {
        // A radius of half the height makes both ends fully round; the fill is drawn over the
        // background from the left edge to the thumb centre.
        float raduis = seekBar.height() / 2f;
        canvas.drawRoundRect(seekBar, raduis, raduis, paintBarBg);
        canvas.drawRoundRect(seekBar.left, seekBar.top, calPosition(), seekBar.bottom, raduis, raduis, paintBar);
    }

    public void onDrawCircleSeek(Canvas canvas) {
        circle = new RectF();
        circle.top = seekBar.centerY() - circleSize / 2f;
        circle.bottom = seekBar.centerY() + circleSize / 2f;
        float position = calPosition();
        circle.left = position - circleSize / 2f;
        circle.right = circle.left + circleSize;
        paintSeek.setShadowLayer(circle.width() / 4f, 0, 0, Color.parseColor("#CC888888"));
        canvas.drawCircle(circle.centerX(), circle.centerY(), circle.height() / 2f, paintSeek);
    }

    private float calPosition() {
        if (progress > max) {
            progress = max;
        }
        // Forcing max to at least 1 keeps the fraction below from dividing by zero.
        if (max <= 0) {
            max = 1;
        }
        float per = progress * 1f / max;

        if (valueProgress > vMin) {
            valueProgress = vMax;
        }
        if (valueProgress < vMin) {
            valueProgress = vMin;
        }
        if (this.vMax < this.vMin) {
            this.vMax = this.vMin;
        }
        // E.g. vMin 10, vMax 30 and per 0.25 give round(10 + 20 * 0.25) = 15.
        valueProgress = Math.round(vMin + (vMax - vMin) * per);
        // E.g. left 24, width 352 and per 0.25 give x = 112.
        float position = seekBar.left + seekBar.width() * per;
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, default View handling applies and progress is untouched.
        if (!enbale) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX();
        // Every action, including the first down, moves progress to the touch x.
        calProgress(dx);
        intercept = true;
        postInvalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (onProgressListener != null) {
                    onProgressListener.onSeeking(progress, valueProgress);
                }
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                if (onProgressListener != null) {
                    onProgressListener.onSeek(progress, valueProgress);
                }
                break;
        }
        if (intercept || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    private void calProgress(float moveX) {
        if (moveX >= seekBar.right) {
            // Touches beyond either end of the track give max or 0.
            moveX = seekBar.right;
        }
        if (moveX <= seekBar.left) {
            moveX = seekBar.left;
        }
        float seekPointx = moveX - seekBar.left;
        float size = seekBar.width();
        // Progress is measured on a 0..max scale. For example, with max 100, a 200px bar touched 50px
        // from its left edge gives 25.
        int pp = Math.round((float) max * seekPointx / size);
        progress = pp;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops a parent, such as a scrolling container, from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * 根据手机分辨率从 DP 转成 PX
     *
     * @param dp
     * @return pixel
     */
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public interface OnProgressListener {
        /**
         * onSeeking is called on down and move, and onSeek on release.
         */
        void onSeeking(int progress, int value);

        void onSeek(int progress, int value);
    }

}
