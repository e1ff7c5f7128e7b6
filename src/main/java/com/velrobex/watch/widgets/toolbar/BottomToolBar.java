/*
 * Horizontal bar of equally weighted MenuTabView tabs, with one tab selected at a time. Each tab
 * gets its id from its insertion position, and a shared click listener turns a tap into
 * selectItem. selectItem marks the matching tab, records it as the current position and reports
 * the new and previous ids to the listener. The current id is saved with the view state and
 * selected again on restore, which also notifies the listener.
 */
package com.velrobex.watch.widgets.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class BottomToolBar extends LinearLayout {

    private OnTabSelectedListener onTabSelectedListener;
    /**
     * One LayoutParams with weight 1 is passed to every addView call, so the tabs split the bar
     * width evenly.
     */
    private LinearLayout.LayoutParams params;

    public interface OnTabSelectedListener {
        void onTabSelected(int tabId, int lastPosition);

    }

    /**
     * Id of the tab selected last; starts at 0 before any selection and is handed to the listener
     * as the previous position.
     */
    private int position;

    private OnClickListener tabClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast holds because this listener is only attached to MenuTabView children in the
            // add methods below.
            MenuTabView tabView = (MenuTabView) v;
            int tabId = tabView.getTabId();
            selectItem(tabId);
        }
    };

    public BottomToolBar(Context context) {
        super(context);
        initView(context, null);
    }

    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public BottomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);

        setGravity(Gravity.CENTER_VERTICAL);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
    }

    public void addItemTab(List<MenuTabView> tabViews) {
        // Replaces all existing tabs and numbers the new ones 0 to size-1 in list order.
        this.removeAllViews();
        int size = tabViews.size();
        for (int i = 0; i < size; i++) {
            MenuTabView tabView = tabViews.get(i);
            tabView.setTabId(i);
            tabView.setClickable(true);
            tabView.setOnClickListener(tabClick);
            addView(tabView, params);
        }
    }

    public void addItemTabView(int slIcon, int dfIcon, String lable) {
        // The id is the current child count, so a tab added to a bar with three tabs gets id 3,
        // matching its child index while tabs are only added through these methods.
        int id = getChildCount();
        MenuTabView tbV = new MenuTabView(getContext());
        tbV.setTabId(id);
        tbV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // 6dp converted to pixels and truncated; at density 2.0 this gives 12 pixels of top and
        // bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // Setting both icons makes MenuTabView swap images on selection instead of tinting one
        // image.
        tbV.setSelectIcon(slIcon);
        tbV.setDefaultIcon(dfIcon);
        tbV.setText(lable);
        int pSize = dpTopx(20f);
        tbV.setIconSize(pSize, pSize);
        tbV.setDefaulTextColor(Color.parseColor("#6D7278"));
        tbV.setSelectTextColor(Color.parseColor("#F7B500"));
        tbV.setPadding(0, padding, 0, padding);

        tbV.setClickable(true);
        tbV.setOnClickListener(tabClick);
        addView(tbV, params);

    }

    public void addItemTab(MenuTabView tabView) {
        int id = getChildCount();
        tabView.setTabId(id);
        tabView.setClickable(true);
        tabView.setOnClickListener(tabClick);
        addView(tabView, params);
    }

    public MenuTabView addItemTab(CharSequence text, int tabIcon) {
        int id = getChildCount();

        MenuTabView tbV = new MenuTabView(getContext());
        tbV.setTabId(id);
        tbV.setText(text);
        tbV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        tbV.setPadding(0, padding, 0, padding);
        // Only one image is set, so selection is shown by tinting it with MenuTabView's icon
        // colors.
        tbV.setIconResource(tabIcon);
        tbV.setClickable(true);
        tbV.setOnClickListener(tabClick);

        addView(tbV, params);

        return tbV;
    }

    public MenuTabView getTabItem(int position) {
        int count = getChildCount();
        // position is a child index; an index out of range returns null rather than throwing.
        if (position >= 0 && position < count) {
            MenuTabView childView = (MenuTabView) getChildAt(position);
            return childView;
        }
        return null;
    }

    public void setSelectItem(int tabId) {
        selectItem(tabId);
    }

    private void selectItem(int tabId) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            MenuTabView childView = (MenuTabView) getChildAt(i);
            // Every child is updated, so the old tab is deselected and the matching one selected
            // in one pass; an id matching no tab deselects them all.
            boolean isSelected = childView.getTabId() == tabId;
            childView.setSelected(isSelected);
        }
        // The listener fires even when the same tab is selected again, and then receives two equal
        // ids.
        int lpos = position;
        position = tabId;
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tabId, lpos);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState, position);
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restoring runs selectItem, so the tabs are restyled and the listener is notified with
        // the saved id.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        selectItem(ss.tabId);
    }

    static class SavedState extends BaseSavedState {
        private int tabId;

        public SavedState(Parcel source) {
            super(source);
            tabId = source.readInt();
        }

        public SavedState(Parcelable superState, int tabId) {
            super(superState);
            this.tabId = tabId;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the parent state, matching the read order in the Parcel constructor.
            out.writeInt(tabId);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public int dpTopx(float dip) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds: 20dp at density 1.33 is 26.6, plus 0.5
        // is 27.1, truncated to 27.
        return (int) (dip * scale + 0.5f);
    }
}
