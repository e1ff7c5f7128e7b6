/*
 * Measures the first child at the given width and the rest at their natural width with the first
 * child's height, lines them up left to right, and reveals the extra width by scrolling the layout
 * itself. Touches are taken over once a horizontal move passes the touch slop. onTouchEvent then
 * scrolls between zero and menuWidth and, on release, snaps open or shut at the halfway point. The
 * static viewCache holds the open row, and a touch on another row closes it first.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child fills the width and whose other children, laid out to its right, are
 * revealed by swiping left. One row is open at a time; getViewCache() gives it.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Static, so it is shared by every instance in the process; set by smoothExpand and cleared by
     * smoothClose on that same row.
     */
    private static SwipeMenuLayout viewCache;
    private boolean swipeEnable = true, leftSwipe = true;
    /**
     * Sum of the menu children's widths, which is the furthest the row can scroll.
     */
    private int menuWidth;
    private float downX, lastX;
    private boolean dragging;
    private final int touchSlop;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Reset on each pass, as onMeasure can run several times.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // Menu children get unlimited width and exactly the first child's height; this
                // relies on child 0 being measured first in the loop.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        // The row is as tall as its first child; with no children it is 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child takes the row's full width, so the menus start past the right edge;
            // e.g. a 1080-wide row with menus of 200 and 150 lays them at 1080–1280 and 1280–1430,
            // and menuWidth is 350.
            int w = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + w, child.getMeasuredHeight());
            left += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
            // A down on any other row closes the open one, so only one row stays open.
            if (viewCache != null && viewCache != this) viewCache.smoothClose();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && swipeEnable && leftSwipe
                && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        // Returning true takes the gesture from the children, and later events go to onTouchEvent;
        // the slop test uses the absolute distance, so a move in either direction counts.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping off, the default view handling runs.
        if (!swipeEnable || !leftSwipe) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the scroll; e.g. scrollX 100, lastX 500 and a new x
                // of 460 give 140.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Clamped so the row never scrolls right of its start or past its menus.
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps at half the menu width using integer division; with menuWidth 350, a
                // scroll of 176 opens and 175 closes.
                if (getScrollX() > menuWidth / 2) smoothExpand();
                else smoothClose();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void smoothExpand() {
        // Scrolls straight to the end in one step.
        scrollTo(menuWidth, 0);
        // Records this row as the open one; a row that was already open is closed by the next
        // ACTION_DOWN, not here.
        viewCache = this;
    }

    public void smoothClose() {
        scrollTo(0, 0);
        // Clears the cache only when it points here, so closing a closed row leaves another open
        // row recorded.
        if (viewCache == this) viewCache = null;
    }
}
