/*
 * A LinearLayout that shows a week or month sleep summary: the date range, the total and average
 * sleep, four sleep-level rows, the nap time and an optional music entry. initView inflates the
 * layout and caches the child views and two date formats. After that, either setSleepWeekData or
 * setSleepMonthData can be called at any time to refill every field. Both setters turn missing
 * values into "--" or a styled no-data text. Minute counts pass through formatToHHMM and are then
 * split on ":" and joined with localized hour and minute units.
 */
package com.velrobex.watchapp.healthuikit.sleep;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.sleep.day.SleepLeveItemView;
import com.velrobex.watchapp.healthuikit.sleep.music.SleepMusicItem;
import com.bralelio.net.model.health.sleep.month.SleepMonthData;
import com.bralelio.net.model.health.sleep.week.SleepWeekData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SleepBaseView extends LinearLayout {


    private TextView sleepDateView;
    private TextView sleepTotalView;
    private TextView avgDurView;
    private SleepLeveItemView levDpView;
    private SleepLeveItemView levLgView;
    private SleepLeveItemView levRemView;
    private SleepLeveItemView levSoberView;
    private TextView napDurView;
    private SleepMusicItem sleepMusicItem;


    /**
     * The start format includes the year and the end format has only month and day, so a range is
     * written with the year once, before the "-".
     */
    private SimpleDateFormat dateStartFormat;
    private SimpleDateFormat dateEndFormat;




    public SleepBaseView(Context context) {
        super(context);
        initView(context);
    }

    public SleepBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must be inflated before findViewById runs, because the lookups only find children
     * that inflate has attached to this view.
     */
    private void initView(Context context) {
        inflate(context, R.layout.sleep_base_view, this);
        sleepDateView = findViewById(R.id.sleep_time_diff);
        sleepTotalView = findViewById(R.id.slptotal_view);
        avgDurView = findViewById(R.id.avg_slp_dur);
        levDpView = findViewById(R.id.avgdp_view);
        levLgView = findViewById(R.id.avglg_view);
        levRemView = findViewById(R.id.avg_rem_view);
        levSoberView = findViewById(R.id.avgsober_view);
        napDurView = findViewById(R.id.nap_durview);
        sleepMusicItem = findViewById(R.id.music_sleep);
        // Both date formats use the configuration locale read here, so month names and digits
        // follow the device language when the view is built.
        Locale locale = getResources().getConfiguration().locale;
        String dateformat1 = context.getString(R.string.date_yyyyMMdd);
        String dateformat2 = context.getString(R.string.date_MMdd);
        dateStartFormat = new SimpleDateFormat(dateformat1, locale);
        dateEndFormat = new SimpleDateFormat(dateformat2, locale);

        // The average shows the grey no-data text until a setter supplies a positive average.
        avgDurView.setText(formatNoData());

        // The music item is hidden when the channel check returns true and shown otherwise,
        // whatever visibility the layout declared.
        boolean has= SystemUtil.isHUAWEIChannel(context);
        if(has){
            sleepMusicItem.setVisibility(GONE);
        }else {
            sleepMusicItem.setVisibility(VISIBLE);
        }
    }
    /**
     * Passes the listener straight to the music item, so it works even while the item is GONE.
     */
    public void setOnSleepItemMusicListener(SleepMusicItem.OnSleepItemMusicListener listener){
        sleepMusicItem.setOnSleepItemMusicListener(listener);
    }

    /**
     * All values start as null, so a null data object takes the same "--" and no-data paths as a
     * response with missing fields.
     */
    public void setSleepWeekData(SleepWeekData data) {
        Integer avgtotal = null;
        Integer sumtotal = null;
        Long startdate = null;
        Long enddate = null;
        Integer avgdp = null;
        Integer dprate = null;
        Integer avglg = null;
        Integer lgrate = null;
        Integer avgrem = null;
        Integer remrate = null;
        Integer avgsober = null;
        Integer soberrate = null;
        Integer avgxs = null;
        if (data != null) {
            avgtotal = data.getAvgtotal();
            sumtotal = data.getSumtotal();

            startdate = data.getBgdate();
            enddate = data.getEnddate();

            avgdp = data.getAvgdeepsleep();
            dprate = data.getDeepsleeprate();

            avglg = data.getAvglightsleep();
            lgrate = data.getLightsleeprate();

            avgrem = data.getAvgrem();
            remrate = data.getRemrate();

            avgsober = data.getAvgsober();
            soberrate = data.getSoberrate();


            avgxs = data.getAvgxs();

        }
        String datestr = "";
        // The range is shown only when both ends are present; a single missing end gives "--"
        // rather than a half range.
        if (startdate != null && enddate != null) {
            String start = formatDate(dateStartFormat, startdate);
            String end = formatDate(dateEndFormat, enddate);
            datestr = start + "-" + end;
        }


        sleepDateView.setText(startdate != null && enddate != null ? datestr : "--");

        final CharSequence totalval;
        // Zero and negative averages count as no data here; the month setter gets the same result
        // by nulling them when it reads them.
        if (avgtotal == null || avgtotal <= 0) {
            totalval = formatNoData();
        } else {
            totalval = formatAvgDur(formatToHHMM(avgtotal));
        }
        avgDurView.setText(totalval);
        final CharSequence sumtotalstr;
        // The total falls back to a plain "--", not the styled placeholder used for the average.
        if (sumtotal == null || sumtotal <= 0) {
            sumtotalstr = "--";
        } else {
            sumtotalstr = formatHHmm(formatToHHMM(sumtotal));
        }
        sleepTotalView.setText(sumtotalstr);

        // A null average gives a null time string, and each level item receives its rate
        // unchanged, even when the rate is null.
        levDpView.setTimeText(formatToHHMM(avgdp));
        levDpView.setProperText(dprate);

        levLgView.setTimeText(formatToHHMM(avglg));
        levLgView.setProperText(lgrate);

        levRemView.setTimeText(formatToHHMM(avgrem));
        levRemView.setProperText(remrate);

        levSoberView.setTimeText(formatToHHMM(avgsober));
        levSoberView.setProperText(soberrate);
        // Only null becomes "--" here; zero is still formatted and not treated as missing.
        napDurView.setText(avgxs == null  ? "--" : formatHHmm(formatToHHMM(avgxs)));
    }


    /**
     * Mirrors setSleepWeekData but reads the month fields, including getAvglight for the nap row.
     */
    public void setSleepMonthData(SleepMonthData data) {
        Integer avgtotal = null;
        Integer sumtotal = null;
        Long startdate = null;
        Long enddate = null;
        Integer avgdp = null;
        Integer dprate = null;
        Integer avglg = null;
        Integer lgrate = null;
        Integer avgrem = null;
        Integer remrate = null;
        Integer avgsober = null;
        Integer soberrate = null;
        Integer avgxs = null;
        if (data != null) {
            // Non-positive averages and totals are turned into null here, so the checks below only
            // need to test for null.
            avgtotal = data.getAvg() != null && data.getAvg() > 0 ? data.getAvg() : null;
            sumtotal = data.getTotal() != null && data.getTotal() > 0 ? data.getTotal() : null;

            startdate = data.getStart();
            enddate = data.getEnd();

            avgdp = data.getAvgdeepsleep();
            dprate = data.getDeepsleeprate();

            avglg = data.getAvglightsleep();
            lgrate = data.getLightsleeprate();

            avgrem = data.getAvgrem();
            remrate = data.getRemrate();

            avgsober = data.getAvgsober();
            soberrate = data.getSoberrate();


            avgxs = data.getAvglight();

        }
        String datestr = "";
        if (startdate != null && enddate != null) {
            String start = formatDate(dateStartFormat, startdate);
            String end = formatDate(dateEndFormat, enddate);
            datestr = start + "-" + end;
        }


        sleepDateView.setText(startdate != null && enddate != null ? datestr : "--");

        final CharSequence totalval;
        if (avgtotal == null) {
            totalval = formatNoData();
        } else {
            totalval = formatAvgDur(formatToHHMM(avgtotal));
        }
        avgDurView.setText(totalval);
        final CharSequence sumtotalstr;
        if (sumtotal == null) {
            sumtotalstr = "--";
        } else {
            sumtotalstr = formatHHmm(formatToHHMM(sumtotal));
        }
        sleepTotalView.setText(sumtotalstr);

        levDpView.setTimeText(formatToHHMM(avgdp));
        levDpView.setProperText(dprate);

        levLgView.setTimeText(formatToHHMM(avglg));
        levLgView.setProperText(lgrate);

        levRemView.setTimeText(formatToHHMM(avgrem));
        levRemView.setProperText(remrate);

        levSoberView.setTimeText(formatToHHMM(avgsober));
        levSoberView.setProperText(soberrate);
        napDurView.setText(avgxs == null  ? "--" : formatHHmm(formatToHHMM(avgxs)));
    }
    /**
     * Returns the date range text that is currently shown, either "--" or "start-end".
     */
    public CharSequence getDateText(){
        return sleepDateView.getText();
    }

    /**
     * Returns null for null input so callers can pass through missing averages. Otherwise the
     * "HH:MM"-style string comes from DateTimeUtil.
     */
    private String formatToHHMM(Integer munite) {
        if (munite == null) {
            return null;
        }
        return DateTimeUtil.minuteToHHMM(munite);
    }

    /**
     * Returns null for an empty string or a string without ":". Otherwise the first two parts are
     * joined with the hour and minute units and the leading zeros are kept.
     */
    private CharSequence formatHHmm(String time) {

        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String unit_hh = getContext().getString(R.string.sleep_time_HH_unit);//小时
        String unit_mm = getContext().getString(R.string.sleep_time_mm_unit);//分钟
        String[] hhmm = time.split(":");

        if (hhmm != null && hhmm.length >= 2) {
            return hhmm[0] + unit_hh + hhmm[1] + unit_mm;
        }
        return null;
    }

    // time is in seconds
    private String formatDate(SimpleDateFormat format, long time) {
        // Seconds are scaled to the milliseconds that Date expects; for example, 86400 becomes
        // 86,400,000 ms, one day after the epoch.
        return format.format(new Date(time * 1000));
    }

    /**
     * Builds the large average text: the numbers keep the view's own style, while both units get
     * colour #222222 and 40% size.
     */
    private CharSequence formatAvgDur(String time) {
        String unit_hh = getContext().getString(R.string.sleep_time_HH_unit);//小时
        String unit_mm = getContext().getString(R.string.sleep_time_mm_unit);//分钟
        int color = Color.parseColor("#222222");
        String[] split = time.split(":");
        // Parsing and re-printing drops leading zeros; for example, "07:05" gives h = "7" and m =
        // "5".
        String h = String.valueOf(Integer.parseInt(split[0]));
        String m = String.valueOf(Integer.parseInt(split[1]));

        String content = h + unit_hh + m + unit_mm;

        // Span offsets come from the string lengths. With h = "7", m = "5" and one-character
        // units, the hour unit spans 1 to 2 and the minute unit spans 3 to 4.
        int h_start = h.length();
        int h_end = h.length() + unit_hh.length();

        int m_start = h.length() + unit_hh.length() + m.length();
        int m_end = content.length();
        SpannableString span = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        span.setSpan(colorSpan, h_start, h_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color);
        span.setSpan(colorSpan2, m_start, m_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.4f);
        span.setSpan(sizeSpan, h_start, h_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(0.4f);
        span.setSpan(sizeSpan2, m_start, m_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;

    }

    /**
     * The whole no-data string gets grey #888888 at 30% size, smaller than the 40% unit text in
     * formatAvgDur.
     */
    private CharSequence formatNoData() {
        String nodata = getResources().getString(R.string.sl_no_data_text);
        int color = Color.parseColor("#888888");

        SpannableString span = new SpannableString(nodata);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        span.setSpan(colorSpan, 0, nodata.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.3f);
        span.setSpan(sizeSpan, 0, nodata.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;

    }
}
