/*
 * Adds no behavior to AppCompatTextView; its two-argument constructor lets layouts inflate it by
 * class name.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The "start finding" button of the find-watch screen. */
public class FindStartView extends AppCompatTextView {
    public FindStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
