/*
 * Draws a cup gauge: a grey background, the WaterRipple's two draw passes, then the cup bitmap
 * centred on top, with the view sized to that bitmap. Progress, as a percentage, becomes a y
 * coordinate measured from the top, and that coordinate is handed to the ripple through
 * setBaseHeight. Touches run the other way, turning a finger's y into progress. Both directions
 * read a measured height, so onSizeChanged re-applies the stored progress and starts the wave
 * animations. Listeners get scroll values during a drag and a final value on release.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.velrobex.watchapp.healthuikit.R;

public class WaveCupView extends View {
    private WaterRipple mWaveRipple;
    private int max = 10, min = 3;//max: top limit in percent of the height, min: lowest progress


    private Paint mPaint;

    private Bitmap bitmap;
    /**
     * Starts equal to min, the lowest progress the touch handling allows.
     */
    private int mProgress = 3;

    protected OnCupWaveListener onCupWaveListener;

    public interface OnCupWaveListener {
        void onCupWaveProgress(WaveCupView cupView, int progress);

        void onCupWaveScrolled(WaveCupView cupView, int percentage);
    }

    public WaveCupView(Context context) {
        super(context);
        initView(context);
    }

    public WaveCupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaveCupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mWaveRipple = new WaterRipple();
        mWaveRipple.init();
        mPaint = mWaveRipple.getPaint();
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cup_img);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bitmap != null) {
            // The parent's measure spec is ignored whenever the bitmap decoded, so the view is
            // exactly the bitmap's pixel size.
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWaveRipple.onSizeChanged(w, h, oldw, oldh);
        // The range is 6% of the width (a 200px-wide view gives 12px). calWaveHeight uses it to
        // push the base past the top or bottom edge.
        mWaveRipple.setRange(0.06f * w);
        // Needed because a setProgress call made before layout worked against a measured height of
        // 0.
        setProgress(mProgress);
        onStartAnimation();
    }


    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int value) {
        mProgress = value;
        mWaveRipple.setBaseHeight(calCoordinate(value));
    }


    /**
     * Clamps to 0..100, then y = (1 - p/100) * height. With height 300 and progress 40 this gives
     * 180. At 0 the result becomes 300 + range, and at 100 it becomes -range.
     */
    private float calCoordinate(int progress) {
        if (progress <= 0) {
            progress = 0;
        }
        if (progress >= 100) {
            progress = 100;
        }
        float height = getMeasuredHeight();
        float difft = (1.0f - progress / 100.0f);
        float dy = difft * height;
        float tempdy = calWaveHeight(dy);
        return tempdy;
    }

    /**
     * Clamps dy to 0..ripple height and returns the truncated percentage above it. With height 300
     * and dy 180 this gives 40. With a zero height the division gives NaN, which the int cast
     * turns into 0.
     */
    private int calProgress(float dy) {
        float height = mWaveRipple.getViewHeight();
        float temppy = dy;
        if (dy <= 0) {
            temppy = 0;
        }
        if (dy >= height) {
            temppy = height;
        }
        int per = (int) (100.0f * (height - temppy) / height);
        return per;
    }
    /**
     * Values inside the view pass through unchanged. At or past the bottom they move to height +
     * range, and at or above the top to -range.
     */
    private float calWaveHeight(float dy){
        float totalH = getMeasuredHeight();
        if(dy>=totalH){
            dy = totalH+mWaveRipple.getRange();
        }
        if(dy<=0){
            dy = -mWaveRipple.getRange();
        }
        return dy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        mWaveRipple.onDrawTwo(canvas);
        // The first pass is drawn after the second, so it paints over it.
        mWaveRipple.onDrawOneo(canvas);

        // The bitmap composites inside this offscreen layer, and restoreToCount merges the layer
        // back.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2, getHeight() / 2 - bitmap
                .getHeight() / 2, null);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        mPaint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY();
        ViewParent viewParent = getParent();
        float py = calWaveHeight(dy);
        // per10 is the highest allowed base in pixels from the top (300 * 0.10 = 30). per0 is the
        // y for min progress, the lowest allowed base.
        float per10 = getMeasuredHeight() * (max / 100f);
        float per0 = calCoordinate(min);
        // Progress comes from py before the top clamp, so a finger above per10 still reports the
        // higher percentage while the wave stops there. Only the bottom clamp also resets progress
        // to min.
        mProgress = calProgress(py);
        if(py<=per10){
            py = per10;
        }
        if(py>=per0){
            py = per0;
            mProgress = min;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps the parent from taking over the drag.
                viewParent.requestDisallowInterceptTouchEvent(true);
                mWaveRipple.setBaseHeight(py);
                postInvalidate();
                if (onCupWaveListener != null) {
                    onCupWaveListener.onCupWaveScrolled(this, mProgress);
                }
                break;
            // On release, the scrolled callback fires again, then onCupWaveProgress with the final
            // value.
            case MotionEvent.ACTION_UP:
                viewParent.requestDisallowInterceptTouchEvent(false);
                if (onCupWaveListener != null) {
                    onCupWaveListener.onCupWaveScrolled(this, mProgress);
                    onCupWaveListener.onCupWaveProgress(this, mProgress);
                }
                break;
        }
        // Consumes every action. ACTION_CANCEL and other actions still update mProgress but notify
        // nobody.
        return true;
    }

    /**
     * Runs two animators, one over w1 in 2000ms and one over w2 in 3500ms. Each sets its own
     * offset and requests a redraw. onSizeChanged calls this on every size change.
     */
    public void onStartAnimation() {

        float w1 = mWaveRipple.getWaveWith1();
        float w2 = mWaveRipple.getWaveWith2();

        mWaveRipple.startAnimation(w1, 2000, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveRipple.setOffset1((float) animation.getAnimatedValue());
                postInvalidate();
            }
        });
        mWaveRipple.startAnimation(w2, 3500, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveRipple.setOffset2((float) animation.getAnimatedValue());
                postInvalidate();
            }
        });
    }

    public void setOnCupWaveListener(OnCupWaveListener onCupWaveListener) {
        this.onCupWaveListener = onCupWaveListener;
    }
}
