/*
 * Shows three sleep summaries from minute counts: average sleep time, a 30-day total and an
 * average light-sleep value. Each setter converts minutes to milliseconds and formats them with
 * DateTimeUtil.foramtToHHmm. It then splits the result on ":", pads both parts to two digits and
 * fills the sleep_total_unit format string. A value of zero shows the no-data label instead. The
 * average line is also colored and enlarged by formatTotal, and its vertical margins switch
 * between no-data and data values.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.smart.R;

public class SleepValueView extends LinearLayout {

    private TextView avgTimeView;
    private TextView monthView;
    private TextView smallView;
    /**
     * The no-data label is read once in initView and shared by all three setters.
     */
    private String notLable;
    public SleepValueView(Context context) {
        super(context);
        initView(context);
    }

    public SleepValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.sleep_data_value_view,this);
        avgTimeView=findViewById(R.id.avg_sleep_time);
        monthView=findViewById(R.id.month_time);
        smallView=findViewById(R.id.avg_small_sleep);
        notLable=context.getString(R.string.sleep_not_data);
    }

    public void setAvgTimeValue(int minute){
        if (minute==0){
            avgTimeView.setText(notLable);
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) avgTimeView.getLayoutParams();
            // The no-data text gets 20 dp margins above and below, against 16 dp when a time is
            // shown, so the switch must reset both margins each time.
            layoutParams.topMargin=dpTopx(20);
            layoutParams.bottomMargin=dpTopx(20);
            avgTimeView.setLayoutParams(layoutParams);
            return;
        }
        // The millisecond value is int arithmetic, e.g. 90 minutes → 5,400,000. It stays in range
        // only while minute is below 35,792.
        String time = DateTimeUtil.foramtToHHmm(minute * 60 * 1000);
        avgTimeView.setText(formatTotal(time));
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) avgTimeView.getLayoutParams();
        layoutParams.topMargin=dpTopx(16);
        layoutParams.bottomMargin=dpTopx(16);
        avgTimeView.setLayoutParams(layoutParams);
    }

    public void set30DayValue(int minute){
        if (minute==0){
            monthView.setText(notLable);
            return;
        }
        String unitformat = getContext().getString(R.string.sleep_total_unit);
        String[] split = DateTimeUtil.foramtToHHmm(minute*60*1000).split(":");
        // Both parts are padded, e.g. "7:5" → "07" and "05", before filling the unit format.
        String h = String.format("%02d",Integer.parseInt(split[0]));
        String m = String.format("%02d",Integer.parseInt(split[1]));
        monthView.setText(String.format(unitformat,h,m));
    }

    public void setSmallSleepValue(int minute){
        if (minute==0){
            smallView.setText(notLable);
            return;
        }
        String unitformat = getContext().getString(R.string.sleep_total_unit);
        String[] split = DateTimeUtil.foramtToHHmm(minute*60*1000).split(":");
        String h = String.format("%02d",Integer.parseInt(split[0]));
        String m = String.format("%02d",Integer.parseInt(split[1]));
        smallView.setText(String.format(unitformat,h,m));
    }

    /**
     * Formats "HH:mm" with the unit text, showing hours and minutes larger and highlighted.
     */
    private SpannableString formatTotal(String totaltime) {
        // The unit format is filled in the same way as in set30DayValue, then the hour and minute
        // digits are located in the result to style them.
        String unitformat = getContext().getString(R.string.sleep_total_unit);
        int color = Color.parseColor("#5320E2");
        String[] split = totaltime.split(":");
        String h = String.format("%02d",Integer.parseInt(split[0]));
        String m = String.format("%02d",Integer.parseInt(split[1]));
        final String content = String.format(unitformat,h,m);
        SpannableString span = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // The digits are found by searching the filled text, so the spans land on the first
        // occurrence of each padded number.
        int H_index=content.indexOf(h);
        span.setSpan(colorSpan, H_index,
               h.length() + H_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color);
        int M_index=content.indexOf(m);
        span.setSpan(colorSpan2, M_index,
                m.length() + M_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Separate span objects are used for the hours and the minutes, since one span instance
        // can cover only one range.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.4f);
        span.setSpan(sizeSpan, H_index,
               h.length() + H_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.4f);
        span.setSpan(sizeSpan2, M_index,
                m.length() + M_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private int dpTopx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 20 dp at density 2.625 →
        // 52.5 + 0.5 → 53.
        return (int) (dpValue * scale + 0.5f);
    }
}
