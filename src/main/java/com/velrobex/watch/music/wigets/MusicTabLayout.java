/*
 * Lays out MusicTabs with equal weight and keeps exactly one of them selected. addTab gives each
 * tab its index as its id and hooks it to a shared click listener. Clicks and setCurrentItem both
 * go through checkTab, which updates every child's selected state and remembers the previous
 * position. Only clicks report the change to OnTabSelectedListener.
 */
package com.velrobex.watch.music.wigets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;

/**
 * A row of MusicTabs of equal width, one selected at a time; a tap selects a tab and tells the
 * listener, setCurrentItem selects one without telling it.
 */
public class MusicTabLayout extends LinearLayout {

    private OnTabSelectedListener onTabSelectedListener;
    /**
     * Starts at 0, so the first tab added is the one shown selected.
     */
    private int mCurrentPosition;
    private final OnClickListener clickItem = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the tab that is already selected still reports, with position equal to
            // prePosition.
            checkTab(((MusicTab) v).getTabId(), true);
        }
    };

    public MusicTabLayout(Context context) {
        super(context);
    }

    public MusicTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tab's id is its index; the first tab starts selected.
     */
    public void addTab(MusicTab item) {
        // The id is the child count at the time of adding, so ids match indexes only while tabs
        // are the only children and none is removed.
        final int id = getChildCount();
        item.setTabId(id);
        item.setSelected(id == mCurrentPosition);
        item.setClickable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        addView(item, params);
        item.setOnClickListener(clickItem);
    }

    public void setCurrentItem(int position) {
        // Out-of-range positions are ignored, including every position before any tab is added.
        if (position < 0 || position >= getChildCount()) return;
        checkTab(position, false);
    }

    private void checkTab(int position, boolean isEvent) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is updated, so exactly one tab is selected after this loop.
            getChildAt(i).setSelected(i == position);
        }
        int pre = mCurrentPosition;
        mCurrentPosition = position;
        if (isEvent && onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position, pre);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * Helper that returns the status bar height for an activity; the tabs themselves do not use
     * it.
     */
    public int getStatusBarHeight(Activity activity) {
        return ImmersionBar.getStatusBarHeight(activity);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);
    }
}
