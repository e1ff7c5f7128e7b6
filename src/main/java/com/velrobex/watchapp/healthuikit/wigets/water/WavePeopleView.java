/*
 * Draws a fill gauge inside a bitmap chosen at runtime and switches to a separate finish bitmap
 * once progress reaches 100. Nothing is decoded at construction; setImage and setFinishImage
 * decode a resource and resize the layout params to it. Progress maps to a y coordinate from the
 * ripple's view height shifted down by its range, and touches map back to progress. The wave
 * animations start from onSizeChanged only if the main bitmap is already set at that moment.
 * Touches are ignored while the view is disabled.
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
import android.view.ViewGroup;
import android.view.ViewParent;

public class WavePeopleView extends View {
    private WaterRipple mWaveRipple;


    private Paint mPaint;

    private Bitmap bitmap;
    private Bitmap finishBitmap;
    /**
     * Defaults to 0, which puts the base at the bottom.
     */
    private int mProgress;

    protected OnPoWaveListener onPoWaveListener;

    public interface OnPoWaveListener {
        void onPoWaveProgress(WavePeopleView cupView, int progress);

        void onPoWaveScrolled(WavePeopleView cupView, int percentage);
    }

    public WavePeopleView(Context context) {
        super(context);
        initView(context);
    }

    public WavePeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WavePeopleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mWaveRipple = new WaterRipple();
        mWaveRipple.init();
        mPaint = mWaveRipple.getPaint();
    }

    public void setImage(int id){
        // If decoding fails, bitmap stays null and onDraw draws nothing.
        bitmap = BitmapFactory.decodeResource(getResources(), id);
        if(bitmap!=null){
            // Reuses existing params when present, else creates them. In both cases width and
            // height are then overwritten with the bitmap's pixel size.
            ViewGroup.LayoutParams params = getLayoutParams();
            if(params==null){
                params = new ViewGroup.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
            }
            params.width = bitmap.getWidth();
            params.height = bitmap.getHeight();
            setLayoutParams(params);
        }
        postInvalidate();
    }

    public void setFinishImage(int id){
        // Also resizes the view, so whichever of the two setters runs last decides its size.
        finishBitmap = BitmapFactory.decodeResource(getResources(), id);
        if(finishBitmap!=null){
            ViewGroup.LayoutParams params = getLayoutParams();
            if(params==null){
                params = new ViewGroup.LayoutParams(finishBitmap.getWidth(),finishBitmap.getHeight());
            }
            params.width = finishBitmap.getWidth();
            params.height = finishBitmap.getHeight();
            setLayoutParams(params);
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWaveRipple.onSizeChanged(w, h, oldw, oldh);
        mWaveRipple.setRange(0.06f * w);
        // Re-applied so the coordinate uses the new ripple height.
        setProgress(mProgress);
        if(bitmap!=null){
            onStartAnimation();
        }
    }


    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int value) {
        mProgress = value;
        mWaveRipple.setBaseHeight(calCoordinate(value));
    }


    /**
     * Does no clamping: y = range + (100 - p)/100 * height. With height 300 and range 12, progress
     * 40 gives 192, progress 100 gives 12, and progress 0 gives 312.
     */
    private float calCoordinate(int progress) {

        float height = mWaveRipple.getViewHeight();
        float dy = ((100 - progress) / 100.0f) * height;
        return mWaveRipple.getRange() + dy;
    }

    /**
     * per = 100 - (int)(100 * dy / height), floored at 0. With dy 180 and height 300 this gives
     * 40. The range offset is not subtracted here.
     */
    private int calProgress(float dy) {
        float height = mWaveRipple.getViewHeight();
        int per = 100 - (int) (100.0f * dy / height);
        per = per < 0 ? 0 : per;
        return per;
    }

    /**
     * Limits a touch y to 0..height + range.
     */
    private float calWaveHeight(float dy) {
        float height = mWaveRipple.getViewHeight();
        dy = dy <= 0 ? 0 : dy;
        dy = dy >= height + mWaveRipple.getRange() ?
                height + mWaveRipple.getRange() : dy;
        return dy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Below 100 it draws the background, ripple and main bitmap inside the layer. At 100 or
        // more it draws only the finish bitmap.
        if(mProgress<100){
            canvas.drawColor(Color.parseColor("#EEEEEE"));
            mWaveRipple.onDrawTwo(canvas);
            mWaveRipple.onDrawOneo(canvas);
            canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2, getHeight() / 2 - bitmap
                    .getHeight() / 2, null);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        }else{
            canvas.drawBitmap(finishBitmap, getWidth() / 2 - finishBitmap.getWidth() / 2, getHeight() / 2 - finishBitmap
                    .getHeight() / 2, null);
        }

        mPaint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view leaves progress and the wave untouched.
            return super.onTouchEvent(event);
        }
        ViewParent viewParent = getParent();
        float py = calWaveHeight(event.getY());
        // Only calWaveHeight bounds the value, so the full 0..100 range is reachable by touch.
        mProgress = calProgress(py);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                viewParent.requestDisallowInterceptTouchEvent(true);
                mWaveRipple.setBaseHeight(py);
                postInvalidate();
                if (onPoWaveListener != null) {
                    onPoWaveListener.onPoWaveScrolled(this, mProgress);
                }
                break;
            case MotionEvent.ACTION_UP:
                viewParent.requestDisallowInterceptTouchEvent(false);
                if (onPoWaveListener != null) {
                    // On release only the final progress is reported, without another scrolled
                    // callback.
                    onPoWaveListener.onPoWaveProgress(this, mProgress);
                }
                break;
        }
        return true;
    }

    /**
     * Same pair of animators as the cup view, 2000ms over w1 and 3500ms over w2, each updating an
     * offset and redrawing.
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

    public void setOnPoWaveListener(OnPoWaveListener onPoWaveListener) {
        // Holds a single listener; passing null stops callbacks.
        this.onPoWaveListener = onPoWaveListener;
    }
}
