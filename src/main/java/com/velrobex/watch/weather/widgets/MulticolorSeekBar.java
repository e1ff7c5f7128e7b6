/*
 * A horizontal bar painted with a six-stop colour gradient and a white round thumb placed by
 * progress in 0..max. Progress can be set directly, or through setValueProgress, which maps a
 * value in vMin..vMax onto 0..max with calSeekPer. onMeasure builds the bar rectangle,
 * onSizeChanged builds the gradient from it, and onDraw uses it for both the bar and the thumb, so
 * layout must run before drawing. The class overrides no touch handling, so the thumb moves only
 * when a setter is called.
 */
package com.velrobex.watch.weather.widgets;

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
import android.view.View;

import androidx.annotation.Nullable;

public class MulticolorSeekBar  extends View {

    /**
     * Bar rectangle, inset by half the thumb size at each end so the thumb stays inside the view
     * at 0 and at max; rebuilt on every measure.
     */
    private RectF seekBar;

    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;

    private int barHeight;
    private Paint paintBar;
    private Paint paintSeek;

    private LinearGradient linearGradient;

    private int valueProgress;//进度条的值
    private int progress =0;//进度条的进度值
    private int max =100;

    /**
     * Value range used by setValueProgress and by the valueProgress recomputed on each draw.
     */
    private int vMax = 100;
    private int vMin = 0;

    private RectF circle;
    private int circleSize;

    public MulticolorSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public MulticolorSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MulticolorSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        paintBar = new Paint();
        paintBar.setAntiAlias(true);

        paintSeek = new Paint();
        paintSeek.setAntiAlias(true);
        paintSeek.setColor(Color.WHITE);
        // Thumb diameter of 16dp; onMeasure reserves a full thumb's height below the bar.
        circleSize = dp2px(16);
        setProgress(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for a 6dp bar; resolveSize may shrink or replace this under the parent's spec.
        int height = dp2px(6);
        height = resolveSize(height, heightMeasureSpec);


        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();
        topPadding = getPaddingTop()+dp2px(3);
        bottomPadding = getPaddingBottom();
        barHeight = height;

        // Example with no padding at density 2: a 12px bar, a 32px thumb and a 6px top gap give
        // 6+12+0+32 = 50px.
        int measureheight = topPadding + height +bottomPadding+circleSize;
        setMeasuredDimension(width, measureheight);
        // diff is half the difference between thumb and bar heights. In the example (32-12)/2 =
        // 10, so the bar spans y=16 to y=50-20=30, and the thumb centred on y=23 spans 7 to 39.
        int diff = (int)(circleSize /2.0f - barHeight/2.0f);
        int barTop = topPadding+diff;
        int barbottom = getMeasuredHeight()-(bottomPadding+diff*2);

        // With no padding and a width of 200px, the bar runs from x=16 to x=184.
        seekBar = new RectF(leftPadding+circleSize/2.0f, barTop, getMeasuredWidth()-(rightPadding+ circleSize / 2.0f), barbottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int[] colorArray = {Color.parseColor("#52B947"), Color.parseColor("#F3EC19"), Color.parseColor("#F57E20"), Color.parseColor("#ED1D24"), Color.parseColor("#7E2B7D"), Color.parseColor("#480D27")};
        float[] positionArray = {0.0f,0.16f,0.32f,0.48f,0.64f,1.0f};
        // Built from seekBar, which onMeasure sets; in a normal layout pass measuring comes before
        // onSizeChanged. The gradient runs corner to corner across the bar rectangle.
        linearGradient=new LinearGradient(seekBar.left, seekBar.top, seekBar.right, seekBar.bottom, colorArray, positionArray, Shader.TileMode.MIRROR);
        paintBar.setShader(linearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawBar(canvas);
        onDrawCircleSeek(canvas);
    }

    public void onDrawBar(Canvas canvas) {
        // A radius of half the bar height makes both ends fully round.
        float raduis = seekBar.height()/2.0f;
        canvas.drawRoundRect(seekBar, raduis, raduis, paintBar);
    }

    public void onDrawCircleSeek(Canvas canvas) {
       circle = new RectF();
       circle.top = seekBar.centerY()-circleSize/2.0f;
       circle.bottom = seekBar.centerY()+circleSize/2.0f;

        // Clamping progress and forcing max to at least 1 keeps per in 0..1 when progress is not
        // negative, and keeps the division below from dividing by zero.
        if (progress>max) {

            progress = max;
        }
        if (max<=0){
            max = 1;
        }

        float per = (1.0f*progress) / max;

       if (valueProgress > vMin) {
           valueProgress = vMax;
       }

       if (valueProgress < vMin) {
           valueProgress = vMin;
       }

       if (vMax < vMin) {
           vMax = vMin;
       }

       // Example: vMin 0, vMax 500 and per 0.3 give round(0 + 500*0.3) = 150.
       valueProgress = Math.round(vMin+ (vMax - vMin)* per);

       float position = seekBar.left + seekBar.width() * per;

       // At the ends the thumb is not centred on the position. Example with a 32px thumb and bar
       // left 16: per 0 gives a thumb from 9.6 to 41.6, with 80% of it to the right of the bar
       // start. At per 1 the 80% share sits left of the bar end.
       boolean isLeft = per == 0 ? true : false;
       boolean isRight = per == 1 ? true : false;
       if (isLeft) {
          circle.left = position - circleSize * 0.2f;
       } else if (isRight) {
           circle.left = position - circleSize * 0.8f;
       } else {
           circle.left = position - circleSize * 0.5f;
       }
       circle.right = circle.left + circleSize;


        // Gray shadow blurred by a quarter of the thumb width, drawn around the white circle.
        paintSeek.setShadowLayer(circle.width()/4,0,0,Color.GRAY);
        canvas.drawCircle(circle.centerX(), circle.centerY(), circle.height()/2,paintSeek);

    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps to 0..max using the current max and requests a redraw; postInvalidate may be called
     * from any thread.
     */
    public void setProgress(int progress) {
        if (progress>max) {
            progress = max;
        }
        if (progress<0) {
            progress = 0;
        }
        this.progress = progress;

        postInvalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Does not reclamp progress or redraw; onDrawCircleSeek clamps progress to the new max at
        // the next draw.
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
        // Clamps the value into vMin..vMax before converting it. Example: vMin 0, vMax 500, max
        // 100 and a value of 150 give round(150*100/500) = 30 progress.
        if (valuep > vMax) {
            valuep =vMax;
        }
        if (valuep < vMin) {
            valuep = vMin;
        }
        if (vMax < vMin) {
            vMax = vMin;
        }
        progress = calSeekPer(valuep);

        valueProgress = valuep;
        postInvalidate();
    }

    /**
     * Maps a value in vMin..vMax onto the 0..max progress range. If vMax equals
     * vMin the float division gives NaN, which Math.round turns into 0.
     */
    private int calSeekPer(int value) {
        int p1 = value-vMin;
        int maxSeek = vMax-vMin;
        int per = Math.round(p1*1.0f*max/maxSeek);
        return per;
    }

    public static int dp2px(int dpvalue) {
        // Converts dp to pixels with the system display metrics and truncates the result to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpvalue, Resources.getSystem().getDisplayMetrics());
    }
}
