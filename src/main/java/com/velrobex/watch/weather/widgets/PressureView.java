/*
 * Draws a square dial face. onMeasure makes the height equal to the measured width, and onDraw
 * places 33 short gray ticks every 10 degrees from 110 to 430 around a circle inset 16dp from each
 * edge. Canvas angles start at the right and grow clockwise because y points down, so the
 * 320-degree run leaves a 40-degree gap centred at the bottom, between 70 and 110 degrees.
 */
package com.velrobex.watch.weather.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class PressureView extends View {

    private Paint raduisPaint;

    public PressureView(Context context) {
        super(context);
        initView(context);
    }

    public PressureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PressureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        raduisPaint = new Paint();
        raduisPaint.setAntiAlias(true);
        // Tick colour; the stroke width is set separately in drawPoint for each tick.
        raduisPaint.setColor(Color.parseColor("#CCCCCC"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
    }

    private void drawScale(Canvas canvas) {
        // The 16dp inset on all four sides keeps the outer tick ends inside the view.
        float padding = dp2px(16);
        RectF rectF = new RectF();
        rectF.left = padding;
        rectF.right = getMeasuredWidth()-padding;
        rectF.top = padding;
        rectF.bottom = getMeasuredHeight()-padding;

        // i from 11 to 43 gives 33 ticks at 110, 120 and so on up to 430 degrees.
        for (int i=11;i<=43;i++) {
            drawPoint(canvas, rectF, i*10);
        }
    }

    private void drawPoint(Canvas canvas, RectF rectF, int angle) {

        // Each tick runs from the full radius inward to 80% of it. Because the view is square,
        // centerY also serves as the horizontal centre. Example at 180 degrees: the tick runs from
        // (c-r, c) to (c-0.8r, c).
        float raduis = rectF.height()/2;
        float radian = (float) Math.toRadians(angle);

        float x = (float) (rectF.centerY()+Math.cos(radian)*raduis);
        float y = (float) (rectF.centerY()+Math.sin(radian)*raduis);
        float x1 = (float) (rectF.centerY()+Math.cos(radian)*(0.8f*raduis));
        float y1 = (float) (rectF.centerY()+Math.sin(radian)*raduis*0.8f);

        // A 1.5dp stroke, set before every tick is drawn.
        raduisPaint.setStrokeWidth(dp2px(1.5f));
        canvas.drawLine(x, y, x1,y1, raduisPaint);
    }

    public static float dp2px(float dpvalue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpvalue, Resources.getSystem().getDisplayMetrics());
    }
}
