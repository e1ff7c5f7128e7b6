/*
 * Adds no behaviour of its own, so all three view constructors pass straight through to
 * SleepBaseView.
 */
package com.velrobex.watchapp.healthuikit.sleep.week;

import android.content.Context;
import android.util.AttributeSet;

import com.velrobex.watchapp.healthuikit.sleep.SleepBaseView;

/**
 * The week card of the sleep screen; like the month card, its behaviour comes from SleepBaseView
 * (setSleepWeekData).
 */
public class SleepWeekView extends SleepBaseView {
    public SleepWeekView(Context context) {
        super(context);
    }

    public SleepWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
