/*
 * setMax and setProgress store their values and redraw; onDraw paints the full track, then reuses
 * the same rectangle, shortened, for the fill.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded horizontal progress bar: a grey track filled from the left up to progress of max.
 */
public class RadiusProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;

    public RadiusProgressView(Context context) {
        super(context);
    }

    public RadiusProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0 through the max held at the time of this call.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(rect, r, r, paint);
        // The fill's right edge is the width times progress over max, so 40 of 100 on a 300-pixel
        // view ends at 120; a max of 0 or less gives no fill instead of dividing by zero. The
        // corner radius is half the height, which makes both ends round.
        rect.right = max > 0 ? getWidth() * progress / (float) max : 0;
        paint.setColor(Color.parseColor("#2DB86C"));
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
