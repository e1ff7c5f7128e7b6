/*
 * Adds nothing to Material's TabLayout: the three constructors only pass through, with the
 * two-argument one serving XML inflation, so TabLayoutMediator and other Material APIs accept it
 * directly.
 */
package com.velrobex.watch.widgets.tabLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: Material's TabLayout under the widgets package, so that its callers keep
 * TabLayout.Tab, newTab, addTab and setupWithViewPager as they are.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
