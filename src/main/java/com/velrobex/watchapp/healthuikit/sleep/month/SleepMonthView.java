/*
 * Month-level sleep view adding nothing to SleepBaseView; its three constructors only forward to
 * the matching base constructors so it can be built in code or inflated from XML.
 */
package com.velrobex.watchapp.healthuikit.sleep.month;

import android.content.Context;
import android.util.AttributeSet;

import com.velrobex.watchapp.healthuikit.sleep.SleepBaseView;

public class SleepMonthView extends SleepBaseView {
    public SleepMonthView(Context context) {
        super(context);
    }

    public SleepMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
