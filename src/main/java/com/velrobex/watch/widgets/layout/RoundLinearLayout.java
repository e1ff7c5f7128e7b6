/*
 * Clips with a rounded-rectangle path that is rebuilt from the current width and height on every
 * draw, so size changes need no extra step. dispatchDraw always clips the children. draw clips the
 * whole view, background included, only when clipBackground is set.
 */
package com.velrobex.watch.widgets.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with rounded corners, each with its own radius in pixels: the children are clipped
 * to the rounded shape, and the background too after setClipBackground(true).
 */
public class RoundLinearLayout extends LinearLayout {

    /**
     * x and y radius of the top-left, top-right, bottom-right and bottom-left corners.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private boolean clipBackground;

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One radius for all four corners: a radius of 16 fills all eight entries of radii with 16.
     */
    public void setRadius(float radius) {
        setRadius(radius, radius, radius, radius);
    }

    /**
     * Each corner fills two entries, x then y, so the corners stay circular. Until a radius is
     * set, all radii are 0 and the corners stay square.
     */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    public void setClipBackground(boolean clipBackground) {
        this.clipBackground = clipBackground;
        invalidate();
    }

    private void clip(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!clipBackground) {
            super.draw(canvas);
            return;
        }
        // Saving and then restoring to the saved count keeps the clip from spilling into whatever
        // the parent draws after this view.
        int save = canvas.save();
        clip(canvas);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        clip(canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
