/*
 * Shows one main value plus a table of four threshold labels, taken from string resources, and
 * five value cells that start as "--". setThrStr replaces the main text, and setThrValues fills
 * the cells in order.
 */
package com.velrobex.watchapp.healthuikit.wigets.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrobex.watchapp.healthuikit.R;

import java.util.List;

public class HeartPage extends LinearLayout {

    public HeartPage(Context context) {
        super(context);
        initView(context);
    }

    public HeartPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeartPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private TextView valueText;
    private TextView[] labelViews;
    private TextView[] valeViews;

    @SuppressLint("ResourceType")
    private void initView(Context context) {
        inflate(context, R.layout.heart_page, this);
        valueText = findViewById(R.id.whg_value_tv);
        labelViews = new TextView[]{
                findViewById(R.id.h1_tv),
                findViewById(R.id.h2_tv),
                findViewById(R.id.h3_tv),
                findViewById(R.id.h4_tv),
        };
        valeViews = new TextView[]{
                findViewById(R.id.vl_tv1),
                findViewById(R.id.vl_tv2),
                findViewById(R.id.vl_tv3),
                findViewById(R.id.vl_tv4),
                findViewById(R.id.vl_tv5),
        };
        // The array needs at least four entries, one for each label view, or this loop throws.
        thrStr = getResources().getStringArray(R.array.wght_thrs);
        for (int i = 0; i < labelViews.length; i++) {
            labelViews[i].setText(thrStr[i]);
        }
        for (int j = 0; j < valeViews.length; j++) {
            valeViews[j].setText("--");
        }
    }

    private String[] thrStr;

    public void setThrStr(String value) {
        valueText.setText(value);
    }

    /**
     * A null or empty list changes nothing. Entries are written to the cells by position and any
     * extras are dropped. A list of three fills the first three cells and leaves the other two as
     * they were, for example "--"; a list of seven fills all five.
     */
    public void setThrValues(List<Integer> values) {
        if (values == null || values.size() <= 0) return;
        for (int i = 0; i < values.size(); i++) {
            if (i < valeViews.length) {
                valeViews[i].setText(String.valueOf(values.get(i)));
            }
        }
    }
}
