/*
 * Reads the platform's status_bar_height dimension once, in the constructor, and adds it to the
 * top padding already given in XML. If the platform has no such resource, the height is 0 and the
 * padding is unchanged.
 */
package com.velrobex.watch.widgets.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical bar layout drawn under a see-through status bar: its top padding grows by the status
 * bar height, so the tool bar inside sits below it. Without a background of its own it is white,
 * since pages fade the background in and out as they scroll.
 */
public class ToolBarLayout extends LinearLayout {

    private int barHeight;

    public ToolBarLayout(Context context) {
        this(context, null);
    }

    public ToolBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        barHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Example: an XML top padding of 8 px and a 63 px status bar give 71 px. A later
        // setPadding call replaces this value and drops the bar height.
        setPadding(getPaddingLeft(), getPaddingTop() + barHeight, getPaddingRight(), getPaddingBottom());
        // The super constructor has already applied any XML background, so only a layout without
        // one turns white.
        if (getBackground() == null) {
            setBackground(new ColorDrawable(Color.WHITE));
        }
    }

    /**
     * The status bar height in pixels, which this layout keeps free at its top.
     */
    public int getBarHeight() {
        return barHeight;
    }
}
