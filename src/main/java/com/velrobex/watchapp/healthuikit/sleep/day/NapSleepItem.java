/*
 * A single nap-segment row showing its 1-based label, its duration and its clock-time span. The
 * owning list sets each field through the public setters after inflation. Durations under an hour
 * are shown in minutes only; longer ones are shown in hours and minutes.
 */
package com.velrobex.watchapp.healthuikit.sleep.day;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watchapp.healthuikit.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NapSleepItem extends LinearLayout {
    private TextView segIdView;
    private TextView segTimeView;
    private TextView segDiffView;

    private SimpleDateFormat dateFormat;
    private Locale locale;

    public NapSleepItem(Context context) {
        super(context);
        initView(context);
    }

    public NapSleepItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NapSleepItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The HH:mm format and locale are captured once here and reused by every setDiffTime call.
     */
    private void initView(Context context) {
        inflate(context, R.layout.day_nap_item, this);
        segIdView = findViewById(R.id.sgement_id);
        segTimeView = findViewById(R.id.seg_time_tv);
        segDiffView = findViewById(R.id.time_diff);
        String date = getResources().getString(R.string.date_HHmm);
        locale = getResources().getConfiguration().locale;
        dateFormat = new SimpleDateFormat(date,locale);
    }

    public void setIdText(CharSequence text) {
        segIdView.setText(text);
    }

    public void setTotalText(CharSequence text) {
        segTimeView.setText(text);
    }

    public void setDiffText(CharSequence text) {
        segDiffView.setText(text);
    }

    /**
     * The id is inserted as a string into the localized segment template.
     */
    public void setItemId(int id) {
        String format = getResources().getString(R.string.sleep_segment_text);
        setIdText(String.format(format, id + ""));
    }

    /**
     * Null shows "--". Values below 60 show minutes only (45 becomes "45" plus the unit), and 90
     * goes through minuteToHHMM and formatHHMM.
     */
    public void setTotalTime(Integer time) {
        String mformat = getResources().getString(R.string.sleep_mm_unit);
        if(time == null){
           setTotalText("--");
        }else if(time < 60){
            setTotalText(time + mformat);
        }else{
            setTotalText(formatHHMM(DateTimeUtil.minuteToHHMM(time)));
        }
    }

    /**
     * Handles a preformatted "H:M" string; an empty or null string shows "--".
     */
    public void setTotalTime(String time) {
        if (TextUtils.isEmpty(time)) {
            setTotalText("--");
        } else {
            String mformat = getResources().getString(R.string.sleep_mm_unit);
            try {
                String[] hhmm = time.split(":");
                //分钟
                if(Integer.parseInt(hhmm[0])<1){
                    setTotalText(hhmm[1] + mformat);
                }else {
                    setTotalText(formatHHMM(time));
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
                setTotalText("--");
            }

        }
    }

    /**
     * Returns "--" for empty input or input without ":". Otherwise both parts are kept as given,
     * including leading zeros.
     */
    public String formatHHMM(String time) {
        if (TextUtils.isEmpty(time)) {
            return "--";
        }
        String[] hhmm = time.split(":");

        if (hhmm != null && hhmm.length >= 2) {
            String hformat = getResources().getString(R.string.sleep_time_HH_unit);
            String mformat = getResources().getString(R.string.sleep_mm_unit);
            String text = hhmm[0] + hformat + hhmm[1] + mformat;
            return text;
        }
        return "--";
    }

    /**
     * Start and end are taken as epoch seconds and scaled to milliseconds before HH:mm formatting.
     */
    public void setDiffTime(long start, long end) {
        String starttime = dateFormat.format(new Date(start * 1000));
        String endtime = dateFormat.format(new Date(end * 1000));
        setDiffText(starttime + "-" + endtime);

    }


}
