/*
 * Draws a grey horizontal strip of a given pixel height below every visible row of a RecyclerView,
 * spanning the list's width less the padding on each side. The constructor fixes padding, height
 * and colour, getItemOffsets leaves the layout alone, and onDraw runs drawHorizontal each time the
 * list draws.
 */
package com.android.third.sharesdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Light grey line under each row of a list, inset from both sides; used by the third-party lists
 * and by mine's TakeImageDialog.
 */
public class LineDecoration extends RecyclerView.ItemDecoration {

    /**
     * Inset applied to both ends: with padding 30 on a 1080-pixel-wide list, a line runs from x 30
     * to 1050.
     */
    private int paddingLeftRight, lineColor;

    private int mDividerHeight;//divider高度 px

    private Paint mPaint;

    public LineDecoration(int padding, int lineh) {
        super();
        paddingLeftRight = padding;
        mPaint = new Paint();
        // The transparent start is never drawn with, because drawHorizontal sets lineColor before
        // each rectangle.
        mPaint.setColor(Color.TRANSPARENT);
        lineColor = Color.parseColor("#EEEEEE");
        mDividerHeight = lineh;
    }


    /**
     * No offsets are added, so each line is drawn over the top of the next row, not in a
     * reserved gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Runs in onDraw, which the list calls before drawing its rows.
        drawHorizontal(c, parent);
    }

    /**
     * A line is drawn under every attached child, including the last one.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int childSize = parent.getChildCount();
        int dividerleft = paddingLeftRight;
        int dividerright = parent.getWidth() - paddingLeftRight;

        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            float top = child.getBottom();
            float bottom = child.getBottom() + mDividerHeight;
            mPaint.setColor(lineColor);
            canvas.drawRect(dividerleft, top, dividerright, bottom, mPaint);
        }
    }
}
