/*
 * Setters configure the decoration in a chain, each returning this, and nothing here triggers a
 * redraw, so they take effect on the list's next layout and draw. getItemOffsets reserves space
 * beside and under each row, and onDraw paints into the reserved strip below each qualifying row;
 * both ask hasLine, so the space and the drawing always agree. Every field starts at 0, so an
 * unconfigured decoration adds no space and draws nothing visible.
 */
package com.chad.library.adapter.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's own list decoration (not part of BRVAH): rows inset from the list's sides, each with a
 * strip of the row background under it that carries an inset divider line; the last
 * endLineNone rows (footers included) get no strip. All sizes in pixels.
 */
public class RItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Paint serves every rectangle; its color is set right before each draw, so the background
     * and the divider never take each other's color.
     */
    private final Paint paint = new Paint();
    private int dividerColor;
    private int itemBgColor;
    private int dividerPaddingLeft;
    private int dividerPaddingRight;
    private int endLineNone;
    private int paddingLeft;
    private int paddingRight;
    private int dividerHeight;

    public RItemDecoration setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public RItemDecoration setItemBgColor(int itemBgColor) {
        this.itemBgColor = itemBgColor;
        return this;
    }

    public RItemDecoration setDividerPaddingLeft(int dividerPaddingLeft) {
        this.dividerPaddingLeft = dividerPaddingLeft;
        return this;
    }

    public RItemDecoration setDividerPaddingRight(int dividerPaddingRight) {
        this.dividerPaddingRight = dividerPaddingRight;
        return this;
    }

    public RItemDecoration setEndLineNone(int endLineNone) {
        this.endLineNone = endLineNone;
        return this;
    }

    public RItemDecoration setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public RItemDecoration setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public RItemDecoration setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    private boolean hasLine(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows at position itemCount - endLineNone or later get no strip; e.g. with 10 items and
        // endLineNone 2, positions 0 to 7 get one and 8 and 9 do not. A view with NO_POSITION,
        // such as one being removed, gets none either.
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - endLineNone;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The left and right offsets inset the row itself; only the bottom grows, by
        // dividerHeight, and only for rows with a line.
        outRect.set(paddingLeft, 0, paddingRight, hasLine(view, parent, state) ? dividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state)) {
                continue;
            }
            // The strip starts at the child's bottom, which is exactly the space getItemOffsets
            // reserved below it.
            int top = child.getBottom();
            int bottom = top + dividerHeight;
            // The background is filled across the child's full width first, then the divider is
            // drawn over it inset by the divider paddings, so the gaps on either side show the row
            // background.
            paint.setColor(itemBgColor);
            c.drawRect(child.getLeft(), top, child.getRight(), bottom, paint);
            paint.setColor(dividerColor);
            c.drawRect(child.getLeft() + dividerPaddingLeft, top, child.getRight() - dividerPaddingRight, bottom, paint);
        }
    }
}
