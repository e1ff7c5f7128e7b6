/*
 * Shows one night's sleep summary: start and end clock times, total, deep and light durations with
 * their shares, REM and awake rows, a nap list and a music row. After inflation each time field
 * shows a grey, shrunken no-data placeholder until setDaySleepData supplies values, and a null
 * SleepDayData resets the fields the same way. Colon-separated hour and minute strings are rebuilt
 * with localized units, Unix-second times go through a formatter built once in initView, and
 * light-sleep entries of type 0 feed the nap list. The music row's visibility is fixed at
 * inflation, and its clicks are forwarded through setOnSleepItemMusicListener.
 */
package com.velrobex.watchapp.healthuikit.sleep.day;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.sleep.music.SleepMusicItem;
import com.bralelio.net.model.health.sleep.day.LightSleep;
import com.bralelio.net.model.health.sleep.day.SleepDayData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SleepDayValView extends LinearLayout {
    private TextView startView;
    private TextView endView;
    private TextView totalView;

    private TextView dpTimeView;
    private TextView dpRateView;

    private TextView lgTimeView;
    private TextView lgRateView;

    private SleepLeveItemView remItemView;
    private SleepLeveItemView soberItemView;

    private SleepDayNapListView napListView;

    private SleepMusicItem musicView;

    /**
     * Built once in initView from a resource pattern and the configuration locale, then reused by
     * formatUnixTime.
     */
    private SimpleDateFormat dateFormat;

    public SleepDayValView(Context context) {
        super(context);
        initView(context);
    }

    public SleepDayValView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepDayValView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this after super; the findViewById lookups work only because the
     * inflate on the next line has already attached the layout to this view.
     */
    private void initView(Context context){
        inflate(context,R.layout.sleep_day_val_view,this);
        startView = findViewById(R.id.dystart_tv);
        endView = findViewById(R.id.dyend_tv);
        totalView = findViewById(R.id.dy_total);
        dpTimeView = findViewById(R.id.dydp_time);
        lgTimeView = findViewById(R.id.dylg_tv);
        dpRateView = findViewById(R.id.dy_dp_rate);
        lgRateView = findViewById(R.id.dy_lg_rate);

        remItemView = findViewById(R.id.dy_rem);
        soberItemView = findViewById(R.id.dy_sober);

        napListView = findViewById(R.id.nap_list);
        musicView = findViewById(R.id.dy_music);

        Locale locale = getResources().getConfiguration().locale;
        dateFormat = new SimpleDateFormat(context.getString(R.string.date_HHmm),locale);


        startView.setText(formatNoData());
        endView.setText(formatNoData());

        totalView.setText(formatNoData());
        dpTimeView.setText(formatNoData());
        lgTimeView.setText(formatNoData());

        // The music row is shown unless SystemUtil's channel check returns true, and this is
        // decided only here, at inflation.
        boolean has = SystemUtil.isHUAWEIChannel(context);
        musicView.setVisibility(has?View.GONE:View.VISIBLE);
    }

    /**
     * Passes the listener straight to the music row, so callers receive that view's position
     * codes; musicView is set by the constructors, so this can be called any time after
     * construction.
     */
    public void setOnSleepItemMusicListener(SleepMusicItem.OnSleepItemMusicListener listener){
        musicView.setOnSleepItemMusicListener(listener);
    }

    /**
     * Every local starts null so that a null dayData makes each field fall back: formatted times
     * show the grey no-data text, rates show "--", and the nap list gets an empty list with a
     * count of 0.
     */
    public void setDaySleepData(SleepDayData dayData){
        Long starttime = null,endtime = null;
        String  totaldur = null , dptime = null ;
        Integer dprate = null;
        String lgtime =null;
        Integer lgrate = null;
        String rem = null;
        Integer remrate = null;
        String sober = null;
        Integer soberrate = null;
        Integer lightstotal = null;
        List<LightSleep> lightSleeps = null;
        if(dayData != null){
            starttime = dayData.getStarttime();
            endtime = dayData.getEndtime();
            totaldur = dayData.getTotal();
            dptime = dayData.getDeepsleep();
            dprate = dayData.getDeepsleeprate();
            lgtime = dayData.getLightsleep();
            lgrate = dayData.getLightsleeprate();
            rem = dayData.getRem();
            remrate = dayData.getRemrate();
            sober = dayData.getSober();
            soberrate = dayData.getSoberrate();
            lightstotal = dayData.getLightstotal();
            lightSleeps = dayData.getLightsleeps();
        }

        startView.setText(formatUnixTime(starttime));
        endView.setText(formatUnixTime(endtime));

        totalView.setText(formatHHmm(totaldur));

        dpTimeView.setText(formatHHmm(dptime));
        // Style 1 makes a missing rate show "--" rather than the no-data text.
        dpRateView.setText(formatRate(dprate,1));

        lgTimeView.setText(formatHHmm(lgtime));
        lgRateView.setText(formatRate(lgrate,1));
        remItemView.setTimeText(rem);
        remItemView.setProperText(remrate);
        soberItemView.setTimeText(sober);
        soberItemView.setProperText(soberrate);

        // Only entries whose sleeptype is exactly 0 count as naps; null or other types are
        // skipped, so entries typed 0, 1, 0 give two items and a count of 2.
        List<LightSleep> sleeps = new ArrayList<>();
        if(lightSleeps != null){
            for(LightSleep sleep : lightSleeps){
                if(sleep.getSleeptype() != null && sleep.getSleeptype() == 0){
                    sleeps.add(sleep);
                }
            }
        }
        // The nap total comes from lightstotal in minutes, not from summing the filtered entries,
        // while the count is the filtered size.
        napListView.setNapTotalText(DateTimeUtil.minuteToHHMM(lightstotal), sleeps.size());
        napListView.setDatas(sleeps);
    }

    /**
     * Times are Unix seconds, multiplied by 1000 for Date's milliseconds, e.g. 90 becomes 90000
     * ms; the product is computed in long because time unboxes to long.
     */
    private CharSequence formatUnixTime(Long time){
        if(time == null){
            return formatNoData();
        }
        return dateFormat.format(new Date(time * 1000));
    }

    /**
     * "7:05" becomes "7" plus the hour unit plus "05" plus the minute unit, digits kept as
     * written; empty, null or colon-free text gives the placeholder, and fields after the second
     * are ignored.
     */
    private CharSequence formatHHmm(String time){
        if(TextUtils.isEmpty(time)){
            return formatNoData();
        }

        String unit_hh = getContext().getString(R.string.sleep_time_HH_unit);
        String unit_mm = getContext().getString(R.string.sleep_time_mm_unit);
        String[] hhmm = time.split(":");
        if(hhmm!=null && hhmm.length>=2) {
            return hhmm[0] + unit_hh + hhmm[1]+unit_mm;
        }else{
            return formatNoData();
        }
    }

    /**
     * For null, sty 0 returns the plain no-data text and any other sty returns "--"; a present
     * rate such as 23 becomes "23%" inserted into the sleep_proper_text format.
     */
    private CharSequence formatRate(Integer rate,int sty){

        String nodata = getResources().getString(R.string.sl_no_data_text);
        if(rate == null ){
            return sty == 0?nodata:"--";
        }
        String formatrate = getResources().getString(R.string.sleep_proper_text);
        return String.format(formatrate,rate+"%");
    }

    /**
     * Builds a fresh span on each call, greyed and scaled to 70% over the whole no-data text, so
     * no two views share one span object.
     */
    private CharSequence formatNoData(){
        String nodata = getResources().getString(R.string.sl_no_data_text);
        int color = Color.parseColor("#888888");
        SpannableString span = new SpannableString(nodata);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        span.setSpan(colorSpan,0,nodata.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        span.setSpan(sizeSpan,0,nodata.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }




}
