/*
 * Adds no behavior to AppCompatTextView; the two-argument constructor lets layout XML inflate it
 * by class name.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The "stop finding" button of the find-watch screen. */
public class FindStopView extends AppCompatTextView {
    public FindStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
