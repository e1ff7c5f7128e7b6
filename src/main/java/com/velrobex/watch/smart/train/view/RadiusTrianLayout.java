/*
 * setTopRadius stores the radius and redraws; every draw of the children goes through a clip path
 * rebuilt from the current size and radius.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose two top corners are clipped to a radius, so the record list can round off as the
 * calendar sheet slides over it.
 */
public class RadiusTrianLayout extends FrameLayout {
    private final Path path = new Path();
    private float topRadius;

    public RadiusTrianLayout(Context context) {
        super(context);
    }

    public RadiusTrianLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopRadius(float topRadius) {
        this.topRadius = topRadius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        float r = topRadius;
        // The radii array lists x and y for top-left, top-right, bottom-right and bottom-left, so
        // only the top two corners are rounded; a radius of 0 clips to the plain rectangle.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        // save and restore limit the clip to the children's drawing.
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
