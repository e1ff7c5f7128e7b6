/*
 * Reuses the water ruler's dragging and drawing for weight; the weight screen sizes it with
 * setParam and sets range and step with initViewParam, after which the value is clamped and
 * reported as usual.
 */
package com.velrobex.watchapp.healthuikit.wigets.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.velrobex.watchapp.healthuikit.wigets.water.WaterScaleRulerView;

/**
 * The weight ruler: the water ruler with its range, step and drawing sizes set by the weight
 * screen; one step is {@code space} tenths of a unit.
 */
public class WeightRulerView extends WaterScaleRulerView {

    public WeightRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tick spacing and the long, middle and short tick lengths in dp, the line width in pixels, the text size in sp. */
    public void setParam(int space, int longLine, int midLine, int shortLine, int lineWidth, int textSize) {
        float d = getResources().getDisplayMetrics().density;
        spacePx = space * d; longLinePx = longLine * d; midLinePx = midLine * d; shortLinePx = shortLine * d;
        // lineWidth is used as pixels without scaling; nothing here redraws, so new sizes show at
        // the next draw.
        lineWidthPx = lineWidth; textPx = textSize * getResources().getDisplayMetrics().scaledDensity;
    }

    public void initViewParam(float value, float minValue, float maxValue, int space) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // A space of 1 gives a step of 0.1; the range is set first so that setValue clamps against
        // the new bounds.
        this.step = space / 10f;
        setValue(value);
    }
}
