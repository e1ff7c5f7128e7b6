/*
 * Keeps at most one CheckRemindView row checked. When a row is added, it gets its index as its tag
 * and a listener. Checking a row clears the others without firing their events, then tells the
 * group listener. Unchecking is ignored, and rows that are not CheckRemindView are skipped by
 * every check.
 */
package com.velrobex.watchapp.healthuikit.water.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the reminder rows (CheckRemindView) as a radio group: each row's tag is its position, and
 * checking one row clears the others.
 */
public class RemindGroupLayout extends LinearLayout {
    private OnCheckItemListener onCheckItemListener;

    public RemindGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof CheckRemindView) {
            CheckRemindView item = (CheckRemindView) child;
            // The tag is the index at the moment of adding, so rows removed or inserted later
            // leave tags that no longer match the positions.
            item.setTagid(indexOfChild(child));
            item.setOnCheckListener((position, isCheck) -> {
                // Clearing a row never reaches the group listener.
                if (!isCheck) return;
                // Others are cleared before the listener runs, so the listener sees a single
                // checked row.
                clearOthers(position);
                if (onCheckItemListener != null) {
                    onCheckItemListener.onCheckItem(this, position);
                }
            });
        }
    }

    private void clearOthers(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // setCheckNotEvent is used so clearing does not call back into this listener.
            if (i != position && getChildAt(i) instanceof CheckRemindView) {
                ((CheckRemindView) getChildAt(i)).setCheckNotEvent(false);
            }
        }
    }

    /**
     * Applies to every child, including those that are not reminder rows.
     */
    public void setItemEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /** The position of the checked row, -1 when none is checked. */
    public int getCheckTagId() {
        // Returns the first checked position found; the group keeps at most one.
        for (int i = 0; i < getChildCount(); i++) {
            if (isCheckId(i)) return i;
        }
        return -1;
    }

    /**
     * Out-of-range positions return false, since getChildAt gives null there and null is not an
     * instance.
     */
    public boolean isCheckId(int position) {
        View child = getChildAt(position);
        return child instanceof CheckRemindView && ((CheckRemindView) child).isCheck();
    }

    /** Checks or clears a row and tells the listener when it is checked. */
    public void setCheckItem(int position, boolean isCheck) {
        ((CheckRemindView) getChildAt(position)).setCheck(isCheck);
    }

    /** Checks or clears a row without telling the listener. */
    public void setCheckItemNotEvent(int position, boolean isCheck) {
        // Others are cleared only when checking; clearing a row leaves the rest unchanged.
        if (isCheck) clearOthers(position);
        ((CheckRemindView) getChildAt(position)).setCheckNotEvent(isCheck);
    }

    public void setOnCheckItemListener(OnCheckItemListener listener) {
        this.onCheckItemListener = listener;
    }

    public interface OnCheckItemListener {
        void onCheckItem(View group, int position);
    }
}
