/*
 * Shows text fields for calories, distance with its unit, times and minutes, plus four clickable
 * tiles. Each tile carries a fixed Integer tag set in initView, and all four share one listener.
 * That listener passes the tapped view and its tag to the OnClickItemListener supplied through
 * setOnItemClickListener. The text setters pass values through unchanged; callers do all
 * formatting.
 */
package com.velrobex.watch.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.ui.R;

public class ValueItemView extends LinearLayout {
    private TextView kcalTextView;
    private TextView kmTextView;
    private TextView kmUnitView;
    private TextView minuteTextView;
    private TextView timesTextView;
    private View burItemView;
    private View stanItemView;
    private View calItemView;
    private View kmItemView;
    private OnClickItemListener onClickItemListener;

    /**
     * The cast unboxes the Integer tag, so it only works for views that initView tagged. Clicks
     * before a listener is set are ignored.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onClickItemListener != null)
                onClickItemListener.onItemClick(v, (int) v.getTag());
        }
    };

    public ValueItemView(Context context) {
        super(context);
        initView(context);
    }

    public ValueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ValueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.value_item_view, this);
        kcalTextView = (TextView) findViewById(R.id.kcal_tv);
        kmTextView = (TextView) findViewById(R.id.km_tv);
        kmUnitView = (TextView) findViewById(R.id.km_unit_tv);
        timesTextView = findViewById(R.id.times_tv);
        minuteTextView = findViewById(R.id.minute_tv);
        calItemView = findViewById(R.id.cal_item);
        kmItemView = findViewById(R.id.km_item);
        stanItemView = findViewById(R.id.stan_item);
        burItemView = findViewById(R.id.bur_item);
        // These tags are the position values listeners receive: km_item 1, cal_item 2, stan_item
        // 3, bur_item 4. Changing them changes what every listener sees.
        calItemView.setTag(2);
        kmItemView.setTag(1);
        stanItemView.setTag(3);
        burItemView.setTag(4);
        calItemView.setOnClickListener(listener);
        kmItemView.setOnClickListener(listener);
        stanItemView.setOnClickListener(listener);
        burItemView.setOnClickListener(listener);
    }

    public void setKcalText(CharSequence text) {
        kcalTextView.setText(text);
    }


    public void setKmText(CharSequence text) {
        kmTextView.setText(text);
    }

    public void setKmUnitText(CharSequence text) {
        kmUnitView.setText(text);
    }

    public void setTimesText(CharSequence text) {
        timesTextView.setText(text);
    }

    public void setMinuteText(CharSequence text) {
        minuteTextView.setText(text);
    }

    public void setOnItemClickListener(OnClickItemListener onItemClickListener) {
        this.onClickItemListener = onItemClickListener;
    }

    /**
     * position carries a tile's tag, 1 to 4, not an index into any list.
     */
    public interface OnClickItemListener {
        void onItemClick(View view, int position);
    }
}
