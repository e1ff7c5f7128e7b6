/*
 * A ViewPager with only the layout-inflation constructor, adding no behaviour of its own.
 */
package com.velrobex.watchapp.healthuikit.wigets.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager of the weight screen's BMI, basal metabolism and heart-zone pages. */
public class WeightViewPager extends ViewPager {

    public WeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
