/*
 * setGpsRssi clamps the level to 0 through 2 and redraws; onDraw colours the bars up to the level
 * red at level 0 and green above it, and the rest light grey.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * GPS signal icon: three bars rising left to right; level 0 or less lights one (weak), 1 two and 2
 * or more all three.
 */
public class GpsIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public GpsIconView(Context context) {
        super(context);
    }

    public GpsIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGpsRssi(int level) {
        this.level = Math.max(0, Math.min(2, level));
        invalidate();
    }

    public int getGpsRssi() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into five units: the bars take units 0, 2 and 4 with gaps between,
        // and bar i rises to (i+1)/3 of the height; at width 100 the bars span 0-20, 40-60 and
        // 80-100.
        float w = getWidth() / 5f, h = getHeight();
        for (int i = 0; i < 3; i++) {
            paint.setColor(i <= level ? (level == 0 ? Color.RED : Color.GREEN) : Color.LTGRAY);
            canvas.drawRect(i * 2 * w, h - h * (i + 1) / 3f, i * 2 * w + w, h, paint);
        }
    }
}
