/*
 * Builds its four child views in code rather than from a layout, and the setters only pass text,
 * images, size or visibility to them.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One value row of a training record: icon, label, then value and unit on the right.
 */
public class RecordItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView lableView, valueView, unitView;

    public RecordItemView(Context context) {
        this(context, null);
    }

    public RecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels sets the padding, the gaps and the icon size; at density 2 this gives
        // 24-pixel padding and a 48-pixel square icon.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(pad * 2, pad * 2));
        lableView = new TextView(context);
        lableView.setPadding(pad, 0, 0, 0);
        lableView.setTextColor(Color.parseColor("#666666"));
        // Width 0 with weight 1 lets the label take the free space, which pushes the value and
        // unit to the right edge.
        addView(lableView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        valueView.setTextColor(Color.parseColor("#222222"));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(valueView);
        unitView = new TextView(context);
        // A third of the padding separates the unit from the value, which is 8 pixels at density
        // 2.
        unitView.setPadding(pad / 3, 0, 0, 0);
        unitView.setTextColor(Color.parseColor("#666666"));
        addView(unitView);
    }

    public void setIcon(int res) {
        iconView.setImageResource(res);
    }

    public void setLableText(CharSequence text) {
        lableView.setText(text);
    }

    public void setValueText(CharSequence text) {
        valueView.setText(text);
    }

    public void setUnitText(CharSequence text) {
        unitView.setText(text);
    }

    public void setUnitVisi(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden unit leaves no gap after the value.
        unitView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setValueTextSize(float sp) {
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
