/*
 * Shows one night's sleep as a date line, a bedtime, a wake time and a styled total. On creation
 * the date line is filled from DateTimeUtil.plusDay(-1) and the three values show "--".
 * setSleepValue then fills them from a SleepItem whose times are epoch seconds, and formatTotal
 * enlarges and colours the hour and minute digits of the total.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.health.SleepItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SleepDataView extends LinearLayout {

    private View totalLayout;
    private TextView dateView;
    private TextView startView;
    private TextView endView;
    private TextView totalView;
    private SimpleDateFormat formattime;

    public SleepDataView(Context context) {
        super(context);
        initView(context);
    }

    public SleepDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.slee_data_view, this);
        totalLayout = findViewById(R.id.total_layout);
        dateView = findViewById(R.id.date_text);
        startView = findViewById(R.id.start_time);
        endView = findViewById(R.id.end_time);
        totalView = findViewById(R.id.total_time);

        // The result of plusDay is passed straight to Date, which reads it as milliseconds.
        long lastnight = DateTimeUtil.plusDay(-1);
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.date_yyyyMMdd),getResources().getConfiguration().locale);
        dateView.setText(format.format(new Date(lastnight)));

        defultUi();

    }

    private void defultUi() {
        startView.setText("--");
        endView.setText("--");
        totalView.setText("--");
    }

    public void setStartText(CharSequence text){
        startView.setText(text);
    }

    public void setEndText(CharSequence text){
        endView.setText(text);
    }


    /**
     * Changes the margins on the existing layout params object: 6 px above and below when there is
     * no total, 10 px when there is one. Any exception from formatTotal, such as a total without
     * ":" or with non-numeric parts, falls back to "--".
     */
    public void setTotalText(String text){
        ViewGroup.MarginLayoutParams params  = (ViewGroup.MarginLayoutParams)  totalLayout.getLayoutParams();
       if (TextUtils.isEmpty(text)) {
           params.topMargin = 6;
           params.bottomMargin = 6;
       } else {
           params.topMargin = 10;
           params.bottomMargin = 10;
       }
        try {
            totalView.setText(TextUtils.isEmpty(text)? "--" : formatTotal(text));
        } catch (Exception e) {
            e.printStackTrace();
            totalView.setText("--");
        }
    }


    /**
     * Expects "H:M": for "7:5" both parts are zero-padded to "07" and "05" and passed to the
     * localized unit pattern in that order. The hour span covers the first h.length() characters,
     * so the pattern has to start with the hour. The minute span is placed at the last occurrence
     * of the minute digits, so when both are "07" it lands on the minutes rather than the hour.
     */
    private SpannableString formatTotal(String totaltime) {
        String unitformat =  getContext().getString(R.string.sleep_total_unit);
        int color  = Color.parseColor("#5320E2");

        String[] split = totaltime.split(":");
        String h = String.format("%02d",Integer.parseInt(split[0]));
        String m = String.format("%02d",Integer.parseInt(split[1]));
        String content = String.format(unitformat,h,m);

        int mindex = content.lastIndexOf(m);
        SpannableString span = new SpannableString(content);
        ForegroundColorSpan hourColor = new ForegroundColorSpan(color);
        span.setSpan(hourColor, 0, h.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan minuteColor  = new ForegroundColorSpan(color);
        span.setSpan(minuteColor, mindex, m.length() + mindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan hourSize = new RelativeSizeSpan(1.4f);
        span.setSpan(hourSize, 0, h.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan minuteSize = new RelativeSizeSpan(1.4f);
        span.setSpan(minuteSize, mindex, m.length() + mindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * A null item resets all three values to "--"; the date line is never changed here. Times are
     * epoch seconds formatted as HH:mm in the default time zone.
     */
    public void setSleepValue(SleepItem item) {
        if (item == null) {
            defultUi();
            return;
        }
       formattime = new SimpleDateFormat("HH:mm");
       String start = formattime.format(new Date(item.getStarttime() * 1000L)) ;
       String end = formattime.format(new Date(item.getEndtime() * 1000L));
       setStartText(start);
       setEndText(end);
       setTotalText(item.getTotal());
    }


}
