/*
 * An image view that clips its picture to a rounded rectangle and can stroke a coloured rounded
 * border over it. The corner radius and border colour come from XML attributes at construction, or
 * from the setters later. Each onDraw builds the clip path from the current size and radius, lets
 * the image draw inside it, then adds the border on top when it is switched on.
 */
package com.velrobex.watch.smart.ui.dial.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrobex.watch.smart.R;

public class BorderImageView extends AppCompatImageView {
    /**
     * Reused for every border stroke; its style, width and colour are set again on each draw.
     */
    private Paint paint = new Paint();
    private int mBorderRadius = 0;
    private int borderColor;
    private boolean isShowBorder = false;

    private RectF rectF;

    public BorderImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderImageView);
        // The attribute dimension is already in pixels and is truncated to an int; without the
        // attribute the radius is 0.
        mBorderRadius = (int) typedArray.getDimension(R.styleable.BorderImageView_radius,0);
        borderColor = typedArray.getColor(R.styleable.BorderImageView_border_color, Color.parseColor("#F7B500"));
        typedArray.recycle();
    }

    /**
     * Takes dp, unlike the XML attribute, which is in pixels; nothing here requests a redraw, so
     * the value shows on the next onDraw.
     */
    public void setBorderRadius(int raduis) {
        mBorderRadius = dpTopx(raduis);
    }

    public void setShowBorder(boolean showBorder) {
        isShowBorder = showBorder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == h) {
            mBorderRadius = h;
        }
        // Clipping happens only when both sides exceed the radius. Each corner is a quadratic
        // curve whose control point is the true corner: with w=200, h=100 and radius 20 the top
        // edge runs from x=20 to x=180 and curves down to (200,20).
        if(w > mBorderRadius && h > mBorderRadius){
            Path path=new Path();
            path.moveTo(mBorderRadius, 0);
            path.lineTo(w - mBorderRadius, 0);
            path.quadTo(w, 0, w, mBorderRadius);//向下拐
            path.lineTo(w, h - mBorderRadius);
            path.quadTo(w, h, w - mBorderRadius, h);//向左拐
            path.lineTo(mBorderRadius, h);
            path.quadTo(0, h, 0, h - mBorderRadius);//向上拐
            path.lineTo(0, mBorderRadius);
            path.quadTo(0, 0, mBorderRadius, 0);//向右拐
            // Clipping before super.onDraw rounds the image as well as the border drawn after it.
            canvas.clipPath(path);//裁剪！
        }
        super.onDraw(canvas);
        if (isShowBorder) {
            // Each side is inset by half of its padding, so the 2dp stroke is centred halfway into
            // the padding band.
            rectF = new RectF(getPaddingLeft()/2f, getPaddingTop()/2f, getMeasuredWidth() - getPaddingRight()/2f, getMeasuredHeight() - getPaddingBottom()/2f);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dpTopx(2));
            paint.setColor(borderColor);
            canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, paint);
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 2dp at density 2.75 gives
     * 5.5+0.5=6.
     */
    public int dpTopx(float value) {
        float densityDpi = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * densityDpi + 0.5f);
    }
}
