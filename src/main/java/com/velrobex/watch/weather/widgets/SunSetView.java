/*
 * Draws a sunrise-to-sunset panel: a baseline with a dot near each end, a dashed arc above it, and
 * a sun bitmap placed along the arc at a progress of 0 to 100. The day window starts as 06:00 to
 * 18:00, and setInterval can replace it. setProgress(String) turns an "H:mm" time into the
 * percentage of that window already passed and animates the sun there from 0 over ten seconds. In
 * onDraw, drawBottomLine has to run before drawArcPath, because it sets leftPoint and rightPoint,
 * which give the arc its horizontal span.
 */
package com.velrobex.watch.weather.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrobex.watch.weather.R;

import java.util.Calendar;

public class SunSetView extends View {
    private Paint pathPaint;
    private Bitmap bitmap;
    private Path arcPath;
    private PathMeasure pathMeasure;

    private PointF leftPoint;
    private PointF rightPoint;
    private float lineH;

    /**
     * Two-slot buffer that getPosTan fills with the sun's x and y, reused on every draw.
     */
    private float[] poinnts;

    private int progress;

    /**
     * startTime and endTime hold {hour, minute}.
     */
    private int[] startTime;

    private int[] endTime;
    private final long duration =10000L;

    private long currTime;

    /**
     * Window length in minutes; the default 06:00 to 18:00 gives 1080 - 360 = 720.
     */
    private long minuteDifft;


    public SunSetView(Context context) {
        super(context);
        initView(context);
    }

    public SunSetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SunSetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setColor(Color.parseColor("#888888"));

        bitmap = getBitmapFromVectorDrawable(context,R.drawable.sun_icon);
        arcPath = new Path();
        pathMeasure = new PathMeasure();

        leftPoint = new PointF();
        rightPoint = new PointF();

        startTime = new int[]{6,0};
        endTime = new int[]{18,0};
        minuteDifft = (endTime[0]*60+endTime[1])-(startTime[0]*60+startTime[1]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is half the width, which matches a half-oval arc over the full width.
        setMeasuredDimension(width, width/2);
    }

    /**
     * Works out the same clamped percentage as calProgress, but from the device clock's hour and
     * minute, and stores currTime.
     */
    private int getCurrtime() {
          Calendar calendar = Calendar.getInstance();
          int h =  calendar.get(Calendar.HOUR_OF_DAY);
          int m  = calendar.get(Calendar.MINUTE);
          currTime =  (h * 60 + m);
          minuteDifft = (endTime[0]*60+endTime[1])-(startTime[0]*60+startTime[1]);
          long difft = (h * 60 + m)-(startTime[0]*60+startTime[1]);

          int per = (int)((difft*100.0f)/minuteDifft);
          if (per < 0) {
              per = 0;
          }
          if (per >100) {
              per = 100;
          }

        return per;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBottomLine(canvas);
        drawArcPath(canvas);
    }

    private void drawArcPath(Canvas canvas) {
       arcPath.reset();
       pathPaint.setStyle(Paint.Style.STROKE);
       // Dashes are 8px on and 8px off; drawBottomLine clears this effect and the stroke style for
       // the baseline.
       pathPaint.setPathEffect(new DashPathEffect(new float[]{8,8},0));
       // The first draw seeds the buffer with the left point; getPosTan below overwrites it.
       if (poinnts == null) {
           poinnts = new float[2];
           poinnts[0] = leftPoint.x;
           poinnts[1] = leftPoint.y;
       }
       RectF rectF = new RectF();
       rectF.left = leftPoint.x;
       rectF.right = rightPoint.x;
       // The oval's top sits half a sun height below the view top, so the sun is not clipped at
       // the peak. Its centre, H + sun height/4, lies below the view's bottom edge, so both ends
       // of the half arc pass below the baseline.
       rectF.top  = bitmap.getHeight()/2f;
       rectF.bottom = getMeasuredHeight()*2f;
       // Starting at -180 and sweeping 180 degrees traces the upper half of the oval from left to
       // right.
       arcPath.arcTo(rectF,-180,180);
       canvas.drawPath(arcPath, pathPaint);
       pathMeasure.setPath(arcPath, false);
       float length =  pathMeasure.getLength();
       float currLength = ((progress/100.0f)*length);
       // At 0 and 100 the sun is moved 6% of the arc length inward, keeping it away from the arc
       // ends.
       float difft = 0.06f;
        if (progress == 0) {
            currLength = length * difft;
        }
        if (progress ==100) {
            currLength = length-(length*difft);
        }
       pathMeasure.getPosTan(currLength, poinnts, null);
       // Subtracting half the bitmap size centres the sun on the point on the path.
       float bitCx = poinnts[0] - bitmap.getWidth()/2f;
       float bitCy = poinnts[1] - bitmap.getHeight()/2f;
       canvas.drawBitmap(bitmap,bitCx,bitCy,new Paint());
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Stored as given with no clamping; drawArcPath scales the arc length by progress/100.
        this.progress = progress;
        postInvalidate();
    }


    /**
     * 根据时间设置进度
     * @param time 当前的时间
     */
    public void setProgress(String time) {
        int per = calProgress(time);
        startPathAnim(per);
    }

    /**
     * Expects "H:mm". Example with the default window: "12:00" gives 720 - 360 = 360 minutes, and
     * 360*100/720 = 50. Times before the start give 0 and times after the end give 100. Input
     * without a colon or with non-numeric parts throws here, because nothing catches it.
     */
    private int calProgress(String time) {
        String[] split =  time.split(":");
        int h = Integer.parseInt(split[0]);
        int m = Integer.parseInt(split[1]);
        currTime =  (h * 60 + m);
        // Recomputing the window length here lets a window set by setInterval take effect on the
        // next setProgress(String).
        minuteDifft = (endTime[0]*60+endTime[1])-(startTime[0]*60+startTime[1]);
        long difft = (h * 60 + m)-(startTime[0]*60+startTime[1]);

        int per = (int)((difft*100.0f)/minuteDifft);
        if (per < 0) {
            per = 0;
        }
        if (per >100) {
            per = 100;
        }
      return per;
    }


    /**
     * 设置原时间间隔
     * @param starthour
     * @param endhour
     */
    public void setInterval(String starthour, String endhour) {
        // A malformed string is printed and not rethrown; parts parsed before the failure keep
        // their new values. The view is not redrawn here.
        try{
            String[] times1 = starthour.split(":");
            String[] times2 = endhour.split(":");
            startTime[0] = Integer.parseInt(times1[0]);
            startTime[1] = Integer.parseInt(times1[1]);
            endTime[0] = Integer.parseInt(times2[0]);
            endTime[1] = Integer.parseInt(times2[1]);
        }catch (Exception e) {
           e.printStackTrace();
        }
    }

    private void drawBottomLine(Canvas canvas) {
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setPathEffect(null);
        // The baseline sits 2dp above the bottom. Its dots have a 2dp radius and are 10dp in from
        // each side, and those dot centres become the arc's ends.
        lineH = dp2px(2);
        float lineY = getMeasuredHeight()-lineH;
        leftPoint.set(dp2px(10),lineY);

        rightPoint.set(getMeasuredWidth()-dp2px(10),lineY);
        // The line spans the full width, while the dots mark the arc's ends.
        canvas.drawLine(0,lineY,getMeasuredWidth(),lineY,pathPaint);
        canvas.drawCircle(leftPoint.x, leftPoint.y,lineH,pathPaint);
        canvas.drawCircle(rightPoint.x, rightPoint.y,lineH, pathPaint);
    }

    public void startPathAnim(int per) {
        // Animates integers from 0 to per over ten seconds with deceleration. Each frame writes
        // progress and redraws. Each call creates its own animator.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0,per);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int)valueAnimator.getAnimatedValue();
                progress = value;
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    private Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        // Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, so a vector resource
        // can be drawn with drawBitmap.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(),canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static float dp2px(float dpvalue) {
        // Converts dp to pixels with the system display metrics, keeping the fraction.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpvalue, Resources.getSystem().getDisplayMetrics());
    }
}
