/*
 * Adds nothing to CircleIndicator; having only a Context constructor, it is created from code, not
 * from layout XML.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.content.Context;

import com.youth.banner.indicator.CircleIndicator;

/** The dots under the dial-market banner. */
public class BannerIndicator extends CircleIndicator {
    public BannerIndicator(Context context) {
        super(context);
    }
}
