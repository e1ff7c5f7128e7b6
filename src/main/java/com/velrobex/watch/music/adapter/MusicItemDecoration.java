/*
 * Adds spacing around RecyclerView items and paints a divider strip under each row, set up through
 * chained setters. getItemOffsets reserves the space: padding on each side, plus the divider
 * height at the bottom, with separate overrides for the first and last items. onDraw fills that
 * strip below each attached child, optionally over a wider background band. The fields that
 * default to -1 mean "unset" and fall back to 0 in the offsets.
 */
package com.velrobex.watch.music.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MusicItemDecoration extends RecyclerView.ItemDecoration {
    private int mDividerHeight = 0;
    private int mItemBgColor = -1;
    /**
     * Colour fields hold resource ids that are resolved with getColor at draw time, not ARGB
     * values.
     */
    private int mDividerColor = -1;
    private int mDividerPaddingLeft  = -1;
    private int mDividerPaddingRight = -1;
    private int mPaddingLeft   = -1;
    private int mPaddingRight  = -1;
    private int mPaddingTop    = -1;
    private int mPaddingBottom = -1;
    private int mMarginTop     = -1;
    private int startLineNone  = 0;
    /**
     * Counted back from the end of the attached children: the default 1 skips the divider under
     * the last attached child.
     */
    private int endLineNone    =  1;
    private int endPadingBottom= -1;
    private Paint mPaint;

    public MusicItemDecoration() {
        mPaint = new Paint();
        // Starts transparent, so with no colours set the strips reserve space but show nothing.
        mPaint.setColor(0x00);
    }

    public MusicItemDecoration setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
        return this;
    }

    public MusicItemDecoration setItemBgColor(int mItemBgColor) {
        this.mItemBgColor = mItemBgColor;
        return this;
    }

    public MusicItemDecoration setMarginTop(int mMarginTop) {
        this.mMarginTop = mMarginTop;
        return this;
    }

    public MusicItemDecoration setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        return this;
    }

    public MusicItemDecoration setDividerPaddingLeft(int mDividerPaddingLeft) {
        this.mDividerPaddingLeft = mDividerPaddingLeft;
        return this;
    }

    public MusicItemDecoration setDividerPaddingRight(int mDividerPaddingRight) {
        this.mDividerPaddingRight = mDividerPaddingRight;
        return this;
    }

    public MusicItemDecoration setPaddingLeft(int mPaddingLeft) {
        this.mPaddingLeft = mPaddingLeft;
        return this;
    }

    public MusicItemDecoration setPaddingRight(int mPaddingRight) {
        this.mPaddingRight = mPaddingRight;
        return this;
    }

    public MusicItemDecoration setPaddingTop(int mPaddingTop) {
        this.mPaddingTop = mPaddingTop;
        return this;
    }

    public MusicItemDecoration setPaddingBottom(int mPaddingBottom) {
        this.mPaddingBottom = mPaddingBottom;
        return this;
    }

    public MusicItemDecoration setStartLineNone(int startLineNone) {
        this.startLineNone = startLineNone;
        return this;
    }

    public MusicItemDecoration setEndLineNone(int endLineNone) {
        this.endLineNone = endLineNone;
        return this;
    }

    public MusicItemDecoration setEndPadingBottom(int endPadingBottom) {
        this.endPadingBottom = endPadingBottom;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left    = mPaddingLeft == -1 ? 0 : mPaddingLeft;
        outRect.right   = mPaddingRight == -1 ? 0 : mPaddingRight;
        outRect.top     = mPaddingTop == -1 ? 0 : mPaddingTop;
        // The divider height is added to the bottom padding, so each row has room for the strip
        // onDraw paints.
        outRect.bottom  = (mPaddingBottom == -1 ? 0 : mPaddingBottom) + mDividerHeight;
        int count  = state.getItemCount() - 1;
        int position = parent.getChildAdapterPosition(view);
        // The last adapter item uses endPadingBottom alone; the divider height is not added to it.
        if(position == count && endPadingBottom != -1){
            outRect.bottom = endPadingBottom;
        }
        // The first item's top comes only from mMarginTop, overriding mPaddingTop; it is 0 when
        // unset.
        if(position == 0)
            outRect.top = mMarginTop != -1 ? mMarginTop : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHorizontal(c, parent);
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int width   = parent.getWidth();
        final int childSize = parent.getChildCount();
        // With mPaddingLeft 10, mDividerPaddingLeft 16, width 300 and mirrored right values, the
        // divider spans 26..274 and the background spans 10..290.
        final int dividerleft = mDividerPaddingLeft + mPaddingLeft;
        final int dividerright = parent.getWidth() - mDividerPaddingRight - mPaddingRight;
        for (int i = 0; i < childSize; i++) {
            // The index i counts attached children, not adapter positions, so the skipped child is
            // the last one currently laid out.
            if (i == childSize - endLineNone) continue;
            final View child = parent.getChildAt(i);
            final float top = child.getBottom();
            final float bottom = (float) child.getBottom() + mDividerHeight;
            if(mItemBgColor != -1){
                mPaint.setColor(parent.getResources().getColor(mItemBgColor));
                canvas.drawRect(dividerleft-mDividerPaddingLeft,top,dividerright+
                        mDividerPaddingRight,bottom,mPaint);
            }
            // With no divider colour set, the paint keeps its previous colour: the background
            // colour if one was drawn, otherwise transparent.
            if(mDividerColor!=-1)
               mPaint.setColor(parent.getResources().getColor(mDividerColor));
            canvas.drawRect(dividerleft,top,dividerright,bottom,mPaint);
        }
    }
}
