/*
 * Draws two translucent filled waves on a canvas. Each wave is a closed path whose top edge is
 * four quadratic curves spanning twice the wave width, and whose bottom runs along the view's
 * lower edge. The host calls init, then onSizeChanged, and then on each frame calls onDrawOneo
 * before onDrawTwo, because only the first recomputes the baseline that both share. Horizontal
 * motion comes only from the offsets set by the caller.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.LinearInterpolator;

/**
 * 波浪类,波浪的绘制均交与此类
 *
 */
public class WaterRipple {

    private float mViewWidth;
    private float mViewHeight;
    private float waveWith1;
    private float waveWith2;
    private Paint mPaint;
    private float mOffset1;//波浪1的位移
    private float mOffset2;//波浪2的位移
    private Path wavePath1;
    private Path wavePath2;
    private float mBaseHeight;//波浪高度基准值
    /**
     * Set only by onDrawOneo, as mBaseHeight plus topPadding. onDrawTwo reads it without
     * recomputing it.
     */
    private float mWaveHeight;//波浪基准线的高度
    private float mRange;//波浪变化幅度
    private float topPadding;//波浪画布上距离顶部的距离
    private int color1;//波浪1的颜色
    private int color2;//波浪2的颜色
    /**
     * 初始化
     *
     */
    public void init() {
        // Must run before any draw, since the paint and both paths are created only here.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        wavePath1 = new Path();
        wavePath2 = new Path();
        color1 = Color.parseColor("#CC71CFF7");
        color2 = Color.parseColor("#9971CFF7");
    }

    /**
     * 尺寸变更的时候调用
     *
     */
    public void onSizeChanged(float w,  float h,  float oldw,  float oldh) {
        mViewWidth = w;
        mViewHeight = h;
        // Each wave length equals the view width, so one full rise and fall spans the view.
        waveWith1 = w;
        waveWith2 = w;
    }

    public Paint getPaint(){
        return mPaint;
    }

    public void setWaveColor1(int color){
        color1 = color;
    }

    public void setWaveColor2(int color){
        color2 = color;
    }

    public float getViewWidth(){
        return mViewWidth;
    }

    public float getViewHeight(){
        return mViewHeight;
    }

    public void setOffset1(float offset) {
        mOffset1 = offset;
    }

    public void setOffset2(float offset) {
        mOffset2 = offset;
    }

    public float getWaveWith1() {
        return waveWith1;
    }

    public float getWaveWith2() {
        return waveWith2;
    }

    /**
     * 设置波浪基准高度，波浪控制高度变化时使用
     *
     */
    public void setBaseHeight(float height) {
        mBaseHeight = height;
    }

    public float getBaseHeight(){
        return mBaseHeight;
    }

    /**
     * 设置波浪动画范围
     *
     */
    public void setRange(float height){
        mRange = height;
    }

    public float getRange(){
        return mRange;
    }

    /**
     * 波浪上距离
     *
     * @param height 高度
     */
    public void setTopPadding(float height){
        topPadding = height;
    }

    public float getTopPadding(){
        return topPadding;
    }

    public void onDrawOneo(Canvas canvas) {
        wavePath1.reset();
        // For example, base 100, padding 10 and range 20 give a baseline of 110 and control points
        // at 90 and 130. A quadratic reaches half way to its control point, so the crests peak at
        // 100 and the troughs at 120.
        mWaveHeight = mBaseHeight + topPadding;
        float waveHeight1 = mWaveHeight - mRange;
        float waveHeight2 = mWaveHeight + mRange;
        // The curve starts one width left of the offset and ends one width right of it. Any offset
        // from 0 to the width therefore still covers the view. The pattern repeats every width, so
        // shifting by one full width gives the same picture.
        wavePath1.moveTo(-waveWith1 + mOffset1, mWaveHeight);
        wavePath1.quadTo(-3 * waveWith1 / 4 + mOffset1, waveHeight1, -waveWith1 / 2 + mOffset1, mWaveHeight);
        wavePath1.quadTo(-waveWith1 / 4 + mOffset1, waveHeight2, mOffset1, mWaveHeight);
        wavePath1.quadTo(waveWith1 / 4 + mOffset1, waveHeight1, waveWith1 / 2 + mOffset1, mWaveHeight);
        wavePath1.quadTo(3 * waveWith1 / 4 + mOffset1, waveHeight2, waveWith1 + mOffset1, mWaveHeight);
        // The path drops to the bottom corners and closes back, so the fill covers everything
        // below the wave.
        wavePath1.lineTo(mViewWidth, mViewHeight);
        wavePath1.lineTo(0, mViewHeight);
        wavePath1.close();
        mPaint.setColor(color1);
        canvas.drawPath(wavePath1, mPaint);
    }

    public void onDrawTwo(Canvas canvas) {
        wavePath2.reset();
        wavePath2.moveTo(-waveWith2 + mOffset2, mWaveHeight);
        // The control heights are swapped relative to the first wave, so with equal offsets this
        // wave rises where the other falls.
        float waveHeight1 = mWaveHeight + mRange;
        float waveHeight2 = mWaveHeight - mRange;
        wavePath2.quadTo(-3 * waveWith2 / 4 + mOffset2, waveHeight1, -waveWith2 / 2 + mOffset2, mWaveHeight);
        wavePath2.quadTo(-waveWith2 / 4 + mOffset2, waveHeight2, mOffset2, mWaveHeight);
        wavePath2.quadTo(waveWith2 / 4 + mOffset2, waveHeight1, waveWith2 / 2 + mOffset2, mWaveHeight);
        wavePath2.quadTo(3 * waveWith2 / 4 + mOffset2, waveHeight2, waveWith2 + mOffset2, mWaveHeight);
        wavePath2.lineTo(mViewWidth, mViewHeight);
        wavePath2.lineTo(0, mViewHeight);
        wavePath2.close();
        mPaint.setColor(color2);
        canvas.drawPath(wavePath2, mPaint);
    }

    public void startAnimation(float values, long duration, ValueAnimator.AnimatorUpdateListener listener) {
        // Runs from 0 to values forever with a linear interpolator, so the value grows at a
        // constant rate and jumps back to 0 at each repeat. No reference to the animator is kept.
        ValueAnimator waveAnimator = ValueAnimator.ofFloat(0, values);
        waveAnimator.setDuration(duration);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(listener);
        waveAnimator.start();
    }
}
