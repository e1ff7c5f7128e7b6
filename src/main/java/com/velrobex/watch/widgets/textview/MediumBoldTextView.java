/*
 * Text view that draws its text with fill and stroke, giving a heavier look than the normal
 * weight. The stroke width comes from the mediumbold_size attribute or setMediumbold_size,
 * defaults to 0.8, and is applied to the text paint just before each draw.
 */
package com.velrobex.watch.widgets.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrobex.watch.widgets.R;

/**
 * TextView通过描边实现中粗字体效果。
 */

public class MediumBoldTextView extends AppCompatTextView {
    /**
     * The one-argument constructor reads no attributes, so this default holds there.
     */
    private float mStrokeWidth = 0.8f;
    public MediumBoldTextView(Context context) {
        super(context);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);

    }
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MediumBoldTextView, defStyleAttr, 0);
        mStrokeWidth =  a.getFloat(R.styleable.MediumBoldTextView_mediumbold_size,0.8f);
        a.recycle();
    }

    /**
     * Takes effect on the next draw, which invalidate requests.
     */
    public void setMediumbold_size(float size){
        mStrokeWidth = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Widths below 0.1 skip the stroke setup entirely.
        if (mStrokeWidth >= 0.1f){
            TextPaint textPaint = getPaint();
            textPaint.setStrokeWidth(mStrokeWidth);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        super.onDraw(canvas);
    }
}
