/*
 * Shows one measurement card as an inflated layout with an icon, a value, a unit and a time line.
 * showMeasureInfo first resets the card to placeholders. It then picks the value and timestamp
 * that match the card's type from the entity's MeasureData. getFormatTime turns a timestamp in
 * seconds into relative text, using template strings that initView loads once. Every constructor
 * calls initView, so the views and templates exist before any setter runs.
 */
package com.velrobex.watch.ui.home.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.adapter.CardEntity;
import com.bralelio.net.model.home.MeasureData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardItemView extends LinearLayout {

    private ImageView iconView;
    private TextView valueView;
    private TextView unitView;

    private TextView tickTimeView;
    /**
     * Templates with one placeholder for the count, filled in by getFormatTime; now is returned as
     * it is.
     */
    private String day;
    private String hour;
    private String minute;
    private String now;

    public CardItemView(Context context) {
        super(context);
        initView(context);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.card_item_view, this);
        iconView = findViewById(R.id.card_icon);
        valueView = findViewById(R.id.value_text);
        unitView = findViewById(R.id.card_unit);
        tickTimeView = findViewById(R.id.tick_time);

        day = getResources().getString(R.string.home_day_ago);
        hour = getResources().getString(R.string.home_hour_ago);
        minute = getResources().getString(R.string.home_minute_ago);
        now = getResources().getString(R.string.home_now_ago);
    }

    public void setIcon(int icon){
        iconView.setImageResource(icon);
    }
    public void setUnitText(CharSequence unit){
        unitView.setText(unit);
    }

    public void setValueText(String value){
        valueView.setText(TextUtils.isEmpty(value) ? "--" : value);
    }

    public void setTickTime(CharSequence tickTime){
        tickTimeView.setText(tickTime);
    }

    /**
     * format must accept one string argument; an empty value, including the "" that getFormatTime
     * returns for time 0, is shown as "--".
     */
    public void setTickTime(String format, String value){
        String ticktime = String.format(format, TextUtils.isEmpty(value)?"--" : value);
        tickTimeView.setText(ticktime);
    }

    public void showMeasureInfo(CardEntity item){
        Locale locale = getContext().getResources().getConfiguration().locale;
        int type = item.getType();
        setIcon(item.getIcon());
        // Clearing before reading the data keeps a reused view from showing the previous card's
        // values when data is null.
        setValueText("");
        setTickTime(item.getTickTime(),"");
        String unitText = item.getUnitText();
        // The weight unit is read again from the current locale rather than taken from the entity.
        if(item.getType() == 14){
            unitText = UnitSetting.unitKg().getUnitText(locale).toUpperCase();
        }
        setUnitText(unitText);
        int headvalue = 0;
        long headtime = 0;
        int sao2value = 0;
        long sao2time = 0;
        int watervalue = 0;
        long watertime = 0;
        float weightvalue = 0;
        long weighttime = 0;
        MeasureData data = item.getMeasureData();
        // Without data the card keeps the placeholders set above.
        if(data == null) return;
        if(data != null){
            headvalue = data.getHeart();
            headtime = data.getHeartTime();
            sao2value = data.getSo2();
            sao2time = data.getSo2Time();
            watervalue = data.getWater();
            watertime = data.getWaterTime();
            // The stored weight is halved: a raw value of 141 becomes 70.5 before formatting.
            weightvalue = data.getWeight() / 2.0F;
            weighttime = data.getWeightTime();
        }

        // At most one of these four branches runs, chosen by type; any other type keeps the
        // placeholders. Zero or negative values show "--".
        if(type == 11){
            setValueText(headvalue<=0?"--" : String.valueOf(headvalue));

            setTickTime(item.getTickTime(), getFormatTime(headtime,locale));
        }
        if(type == 12){
            setValueText(sao2value<=0? "--" : String.valueOf(sao2value));
            setTickTime(item.getTickTime(), getFormatTime(sao2time,locale));

        }
        if(type == 13){
            setValueText(watervalue<=0? "--" : String.valueOf(watervalue));
            setTickTime(item.getTickTime(), getFormatTime(watertime,locale));
        }
        if(type == 14){
            String valuestr = (weightvalue<=0?"--" : UnitSetting.unitKg().formatWeight(weightvalue));
            setValueText(valuestr);
            setTickTime(item.getTickTime(), getFormatTime(weighttime,locale));

        }

    }

    /**
     * Takes seconds since the epoch and returns "" for 0. Otherwise it picks the largest bucket
     * that fits the time since then: 3 days 5 hours gives the day template with 3, 90 minutes
     * gives the hour template with 1, and under a minute, or a time in the future, gives now.
     */
    private String getFormatTime(long timeUnix, Locale locale){

        if(timeUnix == 0){
            return "";
        }
        final long minute_l = 1000l * 60;
        final long hour_l = 60l * minute_l;
        long day_l = 24l * hour_l;
        String datefmat = getResources().getString(com.velrobex.watch.common.R.string.date_yyyyMMdd);
        SimpleDateFormat format = new SimpleDateFormat(datefmat, locale);
        Date unixDate = new Date(1000l * timeUnix);
        Date nowDate = new Date();
        long difft = nowDate.getTime() - unixDate.getTime();
        if(difft >= day_l){
            long daydif = difft / day_l;
            // From 31 days on a date is shown instead: month and day within the current year,
            // otherwise the full year-month-day pattern.
            if(daydif < 31l){
                return String.format(day,""+daydif);
            }
            String mmdd = getResources().getString(com.velrobex.watch.common.R.string.date_MMdd);
            if(DateTimeUtil.isSameYuer(unixDate.getTime()/1000, nowDate.getTime()/1000)){
                format = new SimpleDateFormat(mmdd, getResources().getConfiguration().locale);
            }
            return format.format(unixDate);
        }else if(difft >= hour_l){
            long hourdif = difft / hour_l;
            return String.format(hour, ""+hourdif);
        }else if(difft >= minute_l){
            long minutdiff = difft / minute_l;
            return String.format(minute,""+minutdiff);
        }
        return now;
    }
}
