/*
 * Draws a horizontal rounded bar filled with a four-colour gradient, sized from the view's width
 * and padding. onMeasure records the padding and computes a height that leaves room for a text
 * line and the bar. onSizeChanged builds the bar rectangle and the shader from the final size.
 * onDraw only paints that rectangle, so a size change must happen before the first draw.
 */
package com.velrobex.watchapp.healthuikit.wigets.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class WeightProgress extends View {


    public WeightProgress(Context context) {
        super(context);
        initView(context);
    }

    public WeightProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeightProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private float textHeight;
    private Paint mBarPaint;
    private Paint mTextPaint;
    private RectF mBarProgress;
    private int barHeight;
    private int[] colors;
    private LinearGradient linearGradient;

    private void initView(Context context) {
        mBarPaint = new Paint();
        mBarPaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(dp2px(10));
        mTextPaint.setColor(Color.parseColor("#888888"));
        // dp2px rounds by adding 0.5 before the int cast: 4dp at density 2.75 gives 11.5, which is
        // stored as 11.
        barHeight = (int) dp2px(4);
        colors = new int[]{Color.parseColor("#93E64E"), Color.parseColor("#45D366"), Color.parseColor("#EECC36"), Color.parseColor("#F35C2F")};
        textHeight = getFontHeight(mTextPaint);
    }


    private int leftPadding;
    private int rightPadding;
    private int topPadding;
    private int bottomPadding;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) dp2px(6);
        height = resolveSize(height, heightMeasureSpec);
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();
        topPadding = getPaddingTop();
        bottomPadding = getPaddingBottom();
        // The height is the sum of the vertical padding, the resolved base height, the text line
        // height and the bar height. The width is taken from the spec as it is, whatever the
        // spec's mode.
        int measureheight = (int) (topPadding + height + bottomPadding + textHeight + barHeight);
        setMeasuredDimension(width, measureheight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar is centred vertically in the view and inset by the padding that onMeasure saved.
        float centery = h / 2f;
        mBarProgress= new RectF();
        mBarProgress.left = leftPadding;
        mBarProgress.right = w - rightPadding;
        mBarProgress.top = centery - barHeight / 2f;
        mBarProgress.bottom = centery + barHeight / 2f;
        // The colour stops sit at 0, 30, 60 and 90 percent of the span from x = 0 to the bar's
        // right edge. The last tenth keeps the final colour. Because the gradient starts at x = 0
        // rather than at the left padding, its first part lies under the padding.
        float[] positionArray = new float[]{0, 0.3f, 0.6f, .9f};
        linearGradient = new LinearGradient(0, 0, mBarProgress.right, 0, colors, positionArray, Shader.TileMode.MIRROR);
        mBarPaint.setShader(linearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mBarProgress, mBarProgress.height() / 2f, mBarProgress.height() / 2f, mBarPaint);
    }

    public float dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (dp * scale + 0.5f);
    }

    /**
     * Gives the line height as descent minus ascent. Ascent is negative, so the two distances add
     * up.
     */
    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
