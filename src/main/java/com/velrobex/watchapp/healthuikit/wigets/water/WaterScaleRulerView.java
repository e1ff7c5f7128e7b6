/*
 * Draggable tick scale whose centre mark picks a value: onTouchEvent turns a drag into whole
 * steps, setValue clamps the value, notifies the listener and redraws, and onDraw lays the ticks
 * out around the current value. Range, step and pixel sizes are protected fields that a subclass
 * may replace.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler: the value under the centre mark changes as the scale is dragged, in steps
 * of {@code step}; a long tick with its number every ten steps.
 */
public class WaterScaleRulerView extends View {
    protected float value, minValue = 0, maxValue = 5000, step = 50;
    protected float spacePx, longLinePx, midLinePx, shortLinePx, lineWidthPx, textPx;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Moves only by whole steps, so a leftover part of the drag carries into the next move.
     */
    private float lastX;
    private OnValueChangeListener valueChangeListener;

    public WaterScaleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        spacePx = 10 * d; longLinePx = 24 * d; midLinePx = 18 * d; shortLinePx = 12 * d;
        lineWidthPx = 1 * d; textPx = 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    public void setValue(float value) {
        // Clamped before the listener sees it; the listener is called even when the value is
        // unchanged.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        if (valueChangeListener != null) valueChangeListener.onValueChange(this.value);
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging left raises the value; with spacePx 30, lastX 100 and x 35 the cast
            // truncates 65 / 30 to 2 steps, and lastX becomes 40.
            int steps = (int) ((lastX - event.getX()) / spacePx);
            if (steps != 0) {
                lastX -= steps * spacePx;
                // Snaps to a multiple of step: 1030 plus two steps of 50 gives round(22.6) × 50 =
                // 1150.
                setValue(Math.round((value + steps * step) / step) * step);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        paint.setStrokeWidth(lineWidthPx);
        paint.setTextSize(textPx);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        // Half the width in value units is cx / spacePx × step; with cx 180, spacePx 30, step 50
        // and value 1000 that is 300, so the ticks run from index 14 to 26.
        long first = (long) Math.ceil((value - cx / spacePx * step) / step);
        for (long i = first; i * step <= value + cx / spacePx * step; i++) {
            float v = i * step;
            if (v < minValue || v > maxValue) continue;
            float x = cx + (v - value) / step * spacePx;
            float len = i % 10 == 0 ? longLinePx : i % 5 == 0 ? midLinePx : shortLinePx;
            canvas.drawLine(x, 0, x, len, paint);
            if (i % 10 == 0) canvas.drawText(String.valueOf(Math.round(v * 10) / 10f), x, longLinePx + textPx, paint);
        }
        // Drawn last so the centre mark lies over the ticks.
        paint.setColor(Color.rgb(0x3A, 0xB8, 0xEE));
        paint.setStrokeWidth(lineWidthPx * 3);
        canvas.drawLine(cx, 0, cx, longLinePx * 1.3f, paint);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
