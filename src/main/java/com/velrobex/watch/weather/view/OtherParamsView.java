/*
 * Fills a panel of current-condition readings from one NowSub: air quality with a 0–300 progress
 * bar, visibility, precipitation, sunrise and sunset with a progress view, and pressure. setData
 * runs one show method per block, and each block falls back to "--" or "--:--" when nowSub or a
 * field is null or empty. initView calls setData(null), so the panel shows placeholders until real
 * data arrives. formatValue shrinks and greys the last two characters of the visibility and rain
 * values, which are their unit suffixes.
 */
package com.velrobex.watch.weather.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.weather.R;
import com.velrobex.watch.weather.widgets.MulticolorSeekBar;
import com.velrobex.watch.weather.widgets.SunSetView;
import com.bralelio.net.model.weather.NowSub;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OtherParamsView extends LinearLayout {

    private View airLayout;
    private TextView airValueView;
    private TextView airTextView;
    private TextView airDesView;
    private MulticolorSeekBar airProgress;
    private TextView fogValueView;
    private TextView fogTextView;
    private TextView fogSourceView;
    private TextView rainValueView;
    private TextView rainTextView;
    private TextView rainSourceView;
    private SunSetView sunProgress;
    private TextView sunriseView;
    private TextView sunsetView;
    private TextView preValueView;

    private TextView sunTimeView;
    public OtherParamsView(Context context) {
        super(context);
        initView(context);
    }

    public OtherParamsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OtherParamsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.other_params_view, this);

        airLayout = findViewById(R.id.air_layout);
        airValueView = findViewById(R.id.air_value);
        airTextView = findViewById(R.id.air_text);
        airDesView = findViewById(R.id.air_des);
        airProgress = findViewById(R.id.air_progress);
        // Sets the air quality bar's range to 0–300; the parsed AQI value is placed on this scale.
        airProgress.setvMax(300);
        airProgress.setvMin(0);
        fogValueView = findViewById(R.id.fog_value);
        fogTextView = findViewById(R.id.fog_text);
        fogSourceView = findViewById(R.id.source_fog);
        rainValueView = findViewById(R.id.rain_value);
        rainTextView = findViewById(R.id.rain_text);
        rainSourceView = findViewById(R.id.rain_source);
        sunTimeView = findViewById(R.id.sun_time);
        sunProgress = findViewById(R.id.sunset_progress);
        sunriseView = findViewById(R.id.sunrise_text);
        sunsetView = findViewById(R.id.sunset_text);
        preValueView = findViewById(R.id.pre_value);

        setData(null);
    }

    public void setData(NowSub nowSub){
        showAirInfo(nowSub);
        showFogInfo(nowSub);
        showRainInfo(nowSub);
        showSunInfo(nowSub);
        showPpressureInfo(nowSub);
    }

    private void showAirInfo(NowSub nowSub) {
        // The weather_air_des resource is a format string that takes the value and the category,
        // in that order.
        String format = getResources().getString(R.string.weather_air_des);
        String value = "--";
        String text = "--";
        if (nowSub != null) {
            value = TextUtils.isEmpty(nowSub.getAqi()) ? value : nowSub.getAqi();
            text = TextUtils.isEmpty(nowSub.getAqiCategory()) ? text : nowSub.getAqiCategory();
        }

        airValueView.setText(value);
        airTextView.setText(" - " + text);
        airDesView.setText(String.format(format, value, text));

        int val = 0;
        // Only all-digit values are parsed. The "--" placeholder fails the match and gives 0,
        // while "85" gives 85. Values with spaces or decimals also fail the match and fall back to
        // 0.
        if (value.matches("[0-9]*")) {
            val = Integer.parseInt(value.replace(" ", ""));
        }

        airProgress.setValueProgress(val);
    }

    private void showFogInfo(NowSub nowSub) {
        String km = UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale);
        String value = "--";
        String text = "--";
        String des = "--";
        if (nowSub != null) {
            try {
                // Visibility is parsed as an integer, converted with UnitSetting's km formatter
                // and cast back to a whole number. A non-integer value such as "9.5" throws, is
                // logged and is shown as received.
                value = TextUtils.isEmpty(nowSub.getVis()) ? value : (int) UnitSetting.unitKm().formatKmFValue(Integer.parseInt(nowSub.getVis())) + "";
            } catch (NumberFormatException e) {
                e.printStackTrace();
                value = nowSub.getVis();
            }
            text = TextUtils.isEmpty(nowSub.getWarning()) ? text : nowSub.getWarning();
            des = TextUtils.isEmpty(nowSub.getWarningsender()) ? des : nowSub.getWarningsender();
        }

        // With value "10" and a unit text "km", the string becomes "10KM", and formatValue then
        // styles "KM" (characters 2 to 4).
        String valuestr = value + km.toUpperCase();
        fogValueView.setText(formatValue(valuestr));
        fogTextView.setText(text);
        fogSourceView.setText(des);
    }

    private void showRainInfo(NowSub nowSub) {
        String km = getContext().getResources().getString(R.string.weater_mm_unit);
        String value = "--";
        String text = "--";
        String des = "--";
        if (nowSub != null) {
            value = TextUtils.isEmpty(nowSub.getPrecip()) ? value : nowSub.getPrecip();
            // This block shows the same warning text as the visibility block; the source line
            // shows the summary instead of a sender.
            text = TextUtils.isEmpty(nowSub.getWarning()) ? text : nowSub.getWarning();
            des = TextUtils.isEmpty(nowSub.getSummary()) ? des : nowSub.getSummary();
        }
        String valuestr = value + km;
        rainValueView.setText(formatValue(valuestr));
        rainTextView.setText(text);
        rainSourceView.setText(des);
    }

    private void showSunInfo(NowSub nowSub) {

        // The pattern has no explicit locale, so formatting uses the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

        String sunrise = "--:--";
        String sunset = "--:--";

        if (nowSub != null) {
            sunrise = TextUtils.isEmpty(nowSub.getSunrise()) ? sunrise : nowSub.getSunrise();
            sunset = TextUtils.isEmpty(nowSub.getSunset()) ? sunset : nowSub.getSunset();
        }

        String time = dateFormat.format(new Date());
        sunTimeView.setText(time);
        // The interval is set only when both times are present, but the current time is always
        // passed to setProgress, even with placeholders.
        if (!sunrise.contains("--:--") && !sunset.contains("--:--")) {
            sunProgress.setInterval(sunrise, sunset);
        }
        sunProgress.setProgress(time);

        sunriseView.setText(sunrise);
        sunsetView.setText(sunset);
    }

    private void showPpressureInfo(NowSub nowSub) {
        String pressure = "--";
        if (nowSub != null) {
            pressure = TextUtils.isEmpty(nowSub.getPressure()) ? pressure : nowSub.getPressure();
        }
        preValueView.setText(pressure);
    }

    /**
     * The last two characters are drawn at 40% size in grey. This assumes the content is at least
     * two characters long, which holds here because the value is never shorter than "--".
     */
    private SpannableStringBuilder formatValue(String content) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.4f);
        int length = content.length();
        stringBuilder.setSpan(sizeSpan, length - 2, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#444444"));
        stringBuilder.setSpan(foregroundColorSpan, length - 2, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * Clicks go to the whole air quality block, not just the value text.
     */
    public void setOnAirClicklistener(OnClickListener listener) {
        airLayout.setOnClickListener(listener);
    }
}
