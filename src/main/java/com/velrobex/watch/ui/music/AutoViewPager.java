/*
 * Adds no behaviour to ViewPager; the two-argument constructor is the one layout inflation calls
 * when the pager is declared in XML.
 */
package com.velrobex.watch.ui.music;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The help pager of OpenMobileActivity; the page turns are driven by the activity.
 */
public class AutoViewPager extends ViewPager {

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
