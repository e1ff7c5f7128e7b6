/*
 * Draws a horizontal gradient bar with a white, shadowed round thumb and the current value printed
 * above the thumb, and lets the user drag the thumb to pick a value. It keeps two scales side by
 * side: progress runs from 0 to max and places the thumb, while valueProgress runs from vMin to
 * vMax and is the number shown and reported. setValueProgress turns a value into progress, a touch
 * turns an x position into progress, and each draw turns progress back into valueProgress.
 * onMeasure builds the seekBar rectangle that onSizeChanged, onDraw and touch handling all read,
 * so it must run first.
 */
package com.velrobex.watch.widgets.progress;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.velrobex.watch.widgets.R;

public class ValueSeekBar extends View {
    private Paint paintBar;
    private Paint paintSeek;
    /**
     * Thumb position on the 0..max scale, which drawing and touch handling work from.
     */
    private int progress = 0;
    private int max = 100;

    private RectF seekBar;

    private float mediumbold_size;
    private int topPadding;
    private int leftPadding;
    private int rightPadding;
    private int bottomPadding;
    private int barHeight;

    private RectF circle;
    private int startColor;
    private int endColor;
    private Paint paintText;
    private String numberText = "0";
    private int numberTextSize;
    private int numberTextColor;
    private int circleSize;
    private int vMax=100;
    private int vMin = 0;
    /**
     * Value on the vMin..vMax scale; each draw recomputes it from progress, so writing it alone
     * does not move the thumb.
     */
    private int valueProgress=0;
    /**
     * Set while a touch is handled so onTouchEvent consumes the gesture, and cleared on ACTION_UP.
     */
    private boolean intercept = false;
    /**
     * Enabled flag read from the enableBar attribute and kept in step by setEnabled; when false,
     * touches go to View's default handling and a translucent overlay is drawn.
     */
    private boolean enbale;

    private LinearGradient linearGradient;


    public ValueSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }


    public ValueSeekBar(Context context) {
        this(context,null);
    }


    public ValueSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        paintBar = new Paint();
        paintBar.setAntiAlias(true);
        paintSeek = new Paint();
        paintSeek.setAntiAlias(true);
        paintSeek.setColor(Color.WHITE);
        paintText = new Paint();
        paintText.setAntiAlias(true);
        ////#FFC839 ##FF6644
        startColor = Color.parseColor("#FFC839");
        endColor = Color.parseColor("#FF6644");
        // The range is read before setValueProgress below, so the initial value is clamped against
        // it.
        TypedArray typedArray =context.obtainStyledAttributes(attrs, R.styleable.ValueSeekBar);
        vMax = typedArray.getInteger(R.styleable.ValueSeekBar_vMax,100);
        vMin = typedArray.getInteger(R.styleable.ValueSeekBar_vMin,0);
        valueProgress = typedArray.getInteger(R.styleable.ValueSeekBar_valueProgress,0);
        mediumbold_size = typedArray.getFloat(R.styleable.ValueSeekBar_boldsize,0.8f);
        numberTextSize = typedArray.getDimensionPixelSize(R.styleable.ValueSeekBar_numberTvSize, dp2px(16));
        circleSize = typedArray.getDimensionPixelSize(R.styleable.ValueSeekBar_circlesize,dp2px(16));
        numberTextColor = typedArray.getColor(R.styleable.ValueSeekBar_textColor,Color.BLACK);
        enbale = typedArray.getBoolean(R.styleable.ValueSeekBar_enableBar,true);
        typedArray.recycle();
        setValueProgress(valueProgress);
        // Default listener that only logs each event until a caller replaces it through
        // setOnProgressListener.
        setOnProgressListener(new OnProgressListener() {
            @Override
            public void onSeeking(int progress, int value) {
                Log.e("onSeeking: ",progress+"==="+value );
            }

            @Override
            public void onSeek(int progress, int value) {
                Log.e("onSeek: ",progress+"==="+value );
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Bar height defaults to 6dp unless the height spec forces another size.
        int height = resolveSize(ValueSeekBar.dp2px(6), heightMeasureSpec);
        leftPadding = this.getPaddingLeft();
        rightPadding = this.getPaddingRight();
        topPadding = this.getPaddingTop();
        bottomPadding = this.getPaddingBottom();
        barHeight = height;
        int textHeight = measureTextSize(this.numberText, numberTextSize).height();
        // Height stacks padding, bar, text area and thumb diameter; for example, zero padding, bar
        // 6, text 30 and circleSize 16 measure 52.
        int measureheight = (int) (topPadding + height + bottomPadding + textHeight + circleSize);
        setMeasuredDimension(width, measureheight);
        // Half of how much taller the thumb is than the bar, used to place the bar against the
        // thumb; circleSize 16 and bar 6 give 5.
        int diff = (int) (circleSize / 2.0f - barHeight / 2.0f);
        int barTop = topPadding + textHeight + diff;
        int barbottom = this.getMeasuredHeight() - (bottomPadding + diff * 2);
        // The bar is inset on each side by half the thumb plus 2dp, so the thumb stays inside the
        // view at 0 and at max.
        seekBar = new RectF(leftPadding + circleSize / 2.0f + ValueSeekBar.dp2px(2), barTop, this.getMeasuredWidth() - (rightPadding + circleSize / 2.0f + ValueSeekBar.dp2px(2)), barbottom);

    }


    /**
     * Returns the text bounds grown by 8dp each way; onMeasure uses only the height to reserve
     * room for the label. It also leaves paintText set to the given size.
     */
    private Rect measureTextSize(String text, float textSize) {
        Rect rect = new Rect();
        paintText.setTextSize(textSize);
        paintText.getTextBounds(text, 0, text.length(), rect);

        return new Rect(0, 0, rect.width() + ValueSeekBar.dp2px(8), rect.height() + ValueSeekBar.dp2px(8));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Gradient runs along the bar's diagonal from startColor to endColor; it is rebuilt only
        // on size changes.
        linearGradient = new LinearGradient(seekBar.left, seekBar.top, seekBar.right, seekBar.bottom, startColor, endColor, Shader.TileMode.MIRROR);
        paintBar.setShader(linearGradient);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawBar(canvas);
        onDrawCircleSeek(canvas);
        // The overlay is drawn last so it dims both bar and thumb when either enabled flag is off.
        if (!isEnabled() || !enbale){
            onEnable(canvas);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps to 0..max and redraws; valueProgress follows from this on the next draw.
     */
    public void setProgress(int progress) {
        if(progress>max){
            progress = max;
        }
        this.progress = progress<0?0:progress;
        postInvalidate();
    }

    public int getMax(){
        return max;
    }

    public void setMax(int max){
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

    /**
     * Clamps the value to vMin..vMax, then stores its 0..max position so the thumb moves there.
     */
    public void setValueProgress(int valuep) {
        if (valuep>vMax){
            valuep=vMax;
        }
        if (valuep<vMin){
            valuep=vMin;
        }
        if (vMax<vMin){
            vMax=vMin;
        }
        progress =  calSeekPer(valuep);
        valueProgress = valuep;
        postInvalidate();
    }

    private int calSeekPer(int value){
        int p = value-vMin;
        int maxSeek = vMax - vMin;
        // Position of the value within the range on the 0..max scale, rounded. For example, vMin 0,
        // vMax 200, max 100 and value 50 give 25.
        int per = Math.round((p * (float) max) / maxSeek);
        return per;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enbale = enabled;
        postInvalidate();
    }

    public void onDrawBar(Canvas canvas) {
        // A radius of half the height makes both ends fully round.
        float raduis = seekBar.height() / 2.0f;
        canvas.drawRoundRect(seekBar, raduis, raduis, paintBar);
    }


    public void onDrawCircleSeek(Canvas canvas) {
        circle = new RectF();
        circle.top = seekBar.centerY() - circleSize / 2f;
        circle.bottom = seekBar.centerY() + circleSize / 2f;
        if(progress > max){
            progress = max;
        }
        // Keeps max at least 1 so the ratio below cannot divide by zero.
        if (max<=0){
            max = 1;
        }
        float per =  (progress*1f/max);
        if (valueProgress>vMin){
            valueProgress=vMax;
        }
        if (valueProgress<vMin){
            valueProgress=vMin;
        }
        if (vMax<vMin){
            vMax=vMin;
        }
        // Recomputes the shown value from the thumb ratio, replacing whatever the checks above
        // left; vMin 0, vMax 200 and progress 25 of 100 give 50.
        valueProgress = Math.round(vMin +(vMax - vMin)*per);
        // Thumb x runs linearly from the bar's left end at progress 0 to its right end at max.
        float position = seekBar.left + seekBar.width() * per;
        circle.left = position - circleSize / 2f;
        circle.right = circle.left + circleSize;
        // Translucent grey shadow whose blur radius is a quarter of the thumb width.
        paintSeek.setShadowLayer(circle.width() / 4f, 0, 0, Color.parseColor("#CC888888"));
        canvas.drawCircle(circle.centerX(), circle.centerY(), circle.height() / 2, paintSeek);
        onDrawText(canvas,valueProgress, circle.centerX(), circle.centerY());
    }

    /**
     * Draws the number above the thumb, shifting it near either end of the bar so it stays within
     * the bar's span.
     */
    public void onDrawText(Canvas canvas,int progress, float px, float py) {
        paintText.setTextSize(numberTextSize);
        paintText.setStrokeWidth(mediumbold_size);
        paintText.setStyle(Paint.Style.FILL_AND_STROKE);
        paintText.setColor(numberTextColor);
        Rect rect = new Rect();
        String text = String.valueOf(progress);
        paintText.getTextBounds(text, 0, text.length(), rect);
        float diffRight = seekBar.right - px;
        float diffleft = seekBar.left - px;
        // Normally centers the text on px; when less than one text width remains to the right end,
        // the text is pulled left so its right edge meets seekBar.right, e.g. 10px left with text
        // 30 wide gives tx = px - 20.
        float tx = px - (diffRight < rect.width() ? rect.width() - diffRight : rect.width() / 2f);
        // Within one text width of the left end, with px at or right of the bar's left edge, tx
        // becomes seekBar.left.
        if (px <= seekBar.left + rect.width()) {
            tx = diffleft < rect.width() ? px + diffleft : px - rect.width() / 2f;
        }
        // The baseline sits above the thumb's top by half the text height.
        float ty = py - circleSize / 2f - (rect.height() / 2f);
        canvas.drawText(text, tx, ty, paintText);
    }

    private void onEnable(Canvas canvas){
        // Covers the whole measured view with a translucent light fill.
        RectF rectF = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#80F6F6F6"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectF,paint);
    }

    public static int dp2px(int dp) {
        // Uses the system display metrics, so it needs no Context and works from static code.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
    private OnProgressListener onProgressListener;

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches fall through to View's default handling and the thumb stays put.
        if(!enbale){
            return super.onTouchEvent(event);
        }
        float dx = event.getX();
        // Every action, DOWN included, first moves the thumb to the touch x.
        calProgress(dx);
        intercept = true;
        postInvalidate();
        // Actions other than DOWN, MOVE and UP match no case, so intercept stays true and no
        // listener fires.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if(onProgressListener!=null){
                    onProgressListener.onSeeking(progress,valueProgress);
                }
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                if(onProgressListener!=null){
                    onProgressListener.onSeek(progress,valueProgress);
                }
                break;
        }

        // After UP intercept is false, so the UP event is also passed to View's default handling.
        return intercept?true:super.onTouchEvent(event);
    }

    private void calProgress(float moveX) {
        // Clamping x to the bar's ends keeps progress within 0..max; a 300px bar touched left of
        // its start gives 0.
        if (moveX>=seekBar.right){
            moveX = seekBar.right;
        }
        float seekPointx = (moveX <= seekBar.left ? seekBar.left : moveX)-seekBar.left;
        float size = seekBar.width();
        // Yields a 0..max position along the bar width. For example, a 300px bar touched 150px
        // from its left gives 50 when max is 100.
        int pp = Math.round(seekPointx*(float) max/size);
        this.progress = pp;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks each parent not to intercept this view's touches, so a scrolling container does not
        // take over a drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
    /**
     * onSeeking fires during DOWN and MOVE, and onSeek fires once on UP. Both receive the
     * 0..max position and the mapped value.
     */
    public  interface OnProgressListener{
        void onSeeking(int progress,int value);
        void onSeek(int progress,int value);
    }
}
