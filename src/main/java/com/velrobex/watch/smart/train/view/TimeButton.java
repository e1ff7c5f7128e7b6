/*
 * Draws a round button on the canvas: a filled circle, a white rounded square in the middle and a
 * white progress arc. Each touch-down starts a 2000ms animation that sweeps the arc from 0 to 360
 * degrees. Release or cancel stops the animation and clears the arc. If the sweep completes while
 * still held, the listener gets onFinish. A gesture detector fed with the same events reports taps
 * and long presses, and a release after a long press also reports onLongClickUp.
 */
package com.velrobex.watch.smart.train.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;

public class TimeButton extends View {

    private GestureDetectorCompat mDetector;

    private Paint circlePaint = new Paint();
    private Paint squarePaint = new Paint();
    private Paint progressPaint = new Paint();

    private int circleColor = Color.parseColor("#F56631");
    private int squareColor = Color.WHITE;
    private int progressColor = Color.WHITE;


    private int mViewwidth;
    private int mViewHeight;
    private int mCircleSize;

    private RectF circleRect = new RectF();
    private AnimatorSet set;
    /**
     * Sweep angle in degrees, from 0 to 360, drawn clockwise from the top (-90).
     */
    private int progress;
    /**
     * Set only by the detector's long press. Cleared on down, tap, release and full sweep. It
     * gates onLongClickUp.
     */
    private boolean isLongClick = false;
    /**
     * Time in ms for a full 360-degree sweep.
     */
    private int longTime = 2000;

    public TimeButton(Context context) {
        super(context);
        initView(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {


        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);


        squarePaint.setAntiAlias(true);
        squarePaint.setColor(squareColor);


        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);


        // Gesture detector for single taps and long presses
        mDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                isLongClick = false;
                if (null != listener) {
                    listener.onClick(TimeButton.this);
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                isLongClick = true;
                if (null != listener) {
                    listener.onLongClick(TimeButton.this);
                }


            }
        });

        mDetector.setIsLongpressEnabled(true);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Makes the view square using the smaller requested size, with the measure mode ignored; a
        // 300x200 spec is measured as 200x200.
        if (width > height) {

            this.setMeasuredDimension(height, height);

        } else {

            this.setMeasuredDimension(width, width);

        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // circleRect is rebuilt from the actual size on every draw, so layout changes need no
        // extra step.
        onMeasureSize();

        onDrawnCircle(canvas);
        onDrawnSquare(canvas);

        onDrawnProgress(canvas, -90, progress);
    }

    private void onMeasureSize() {
        mViewwidth = this.getWidth();
        mViewHeight = this.getHeight();

        mCircleSize = (Math.min(mViewwidth, mViewHeight));

        float cx = mViewwidth / 2f;
        float cy = mViewHeight / 2f;
        float raduis = (float) mCircleSize / 2f;
        circleRect.set(cx - raduis, cy - raduis, cx + raduis, cy + raduis);

    }


    private void onDrawnCircle(Canvas canvas) {

        float cx = circleRect.centerX();
        float cy = circleRect.centerY();

        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, circleRect.height() / 2, circlePaint);

    }

    private void onDrawnSquare(Canvas canvas) {

        float cx = circleRect.centerX();
        float cy = circleRect.centerY();

        squarePaint.setStyle(Paint.Style.FILL);
        // The square's side is 30% of the diameter and its corner radius is a quarter of that
        // side. A 200px circle gives a 60px square with 15px corners.
        float size = circleRect.width() * 0.3f;
        float raduis = size / 2f;
        RectF squareRect = new RectF(cx - raduis, cy - raduis, cx + raduis, cy + raduis);

        canvas.drawRoundRect(squareRect, size / 4f, size / 4f, squarePaint);
    }

    private void onDrawnProgress(Canvas canvas, float startAngle, float sweepAngle) {

        // The arc sits at 90% of the radius, and its stroke is 75% of the remaining gap. For a
        // 100px radius the arc radius is 90 and the stroke width 7.5, so the stroke's outer edge
        // at 93.75 stays inside the circle.
        float circle = Math.min(circleRect.width(), circleRect.height()) / 2f;
        float raduis = circle * 0.9f;

        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth((circle - raduis) * 0.75f);


        RectF cirlce = new RectF();
        cirlce.left = circleRect.centerX() - raduis;
        cirlce.right = circleRect.centerX() + raduis;
        cirlce.top = circleRect.centerY() - raduis;
        cirlce.bottom = circleRect.centerY() + raduis;

        canvas.drawArc(cirlce, startAngle, sweepAngle, false, progressPaint);
    }

    private OnProgressTouchListener listener;

    public void setOnProgressTouchListener(OnProgressTouchListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector sees every event first, so tap and long-press callbacks come on top of the
        // handling below.
        this.mDetector.onTouchEvent(event);

        switch (MotionEventCompat.getActionMasked(event)) {

            case MotionEvent.ACTION_DOWN:
                isLongClick = false;
                // Vibrates on every touch-down, and FLAG_IGNORE_GLOBAL_SETTING requests it
                // regardless of the system haptic setting.
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

                onStart();
                break;

            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onStop runs before the long-click check, so an early release clears the arc and
                // never reports onFinish.
                onStop();
                if (isLongClick) {
                    isLongClick = false;
                    postInvalidate();
                    if (null != listener) {
                        listener.onLongClickUp(this);
                    }
                }

                break;

        }

        // Consuming every event keeps this view the target for the rest of the gesture, so MOVE,
        // UP and CANCEL arrive here.
        return true;
    }

    private void onStart() {


        // Linear from 0 to 360 over longTime. After 500ms progress is 90, a quarter circle.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 360);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                progress = (int) animation.getAnimatedValue();
                invalidate();

            }
        });


        ValueAnimator TimeAnimator = ValueAnimator.ofInt(0, longTime);
        TimeAnimator.setInterpolator(new LinearInterpolator());
        TimeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });


        set = new AnimatorSet();
        set.playTogether(progressAnimator, TimeAnimator);
        set.setDuration(longTime);
        set.setInterpolator(new LinearInterpolator());
        set.start();

        // Attached after start(). Animator end callbacks fire later, so the listener is in place
        // before the sweep can end.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A full sweep resets the arc to empty and then reports onFinish.
                onStop();
                isLongClick = false;
                if (null != listener) {
                    listener.onFinish();
                }

            }
        });

    }

    private void onStop() {
        setProgress(0);
        if (null != set) {
            // Listeners are removed before cancel because cancel also triggers onAnimationEnd,
            // which would otherwise report onFinish on an early release.
            set.removeAllListeners();
            set.cancel();
        }
        invalidate();

    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public interface OnProgressTouchListener {
        void onClick(TimeButton view);

        void onLongClick(TimeButton view);

        void onLongClickUp(TimeButton view);

        void onFinish();
    }

    /**
     * Same rounding as elsewhere: 10dp at density 3.0 gives 30.5, truncated to 30px.
     */
    public int dpTopx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
