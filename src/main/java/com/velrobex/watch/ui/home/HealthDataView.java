/*
 * Shows four health readings (heart rate, blood oxygen, water and weight) with their last-measured
 * times, plus a sleep summary view whose data and visibility are set from outside. initView
 * inflates the layout and tags the four item containers 0 to 3. It routes their clicks through one
 * shared listener to an optional OnItemClickListener, then calls the setters with null or zero so
 * each field starts as "--". Non-positive values and empty dates render as "--".
 */
package com.velrobex.watch.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.sleep.SleepDataView;
import com.velrobex.watch.ui.R;
import com.bralelio.net.model.health.SleepItem;

import java.text.DecimalFormat;
import java.util.Locale;

public class HealthDataView extends LinearLayout {
    private TextView heartValueView,sao2ValueView,waterValueView,wgValueView;
    private TextView heartTimeView,sao2TimeView,waterTimeView,wgTimeView;
    private String format1,format2,format3,format4;
    private SleepDataView sleepDataView;
    private TextView kgUnitView;
    private Locale locale;
    private View itemView1,itemView2,itemView3,itemView4;
    private OnItemClickListener onItemClickListener;
    /**
     * Reads the tag set in initView, so the position passed on is 0 for the first item through 3
     * for the fourth; clicks before a listener is registered are dropped.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick((int) v.getTag());
            }
        }
    };
    public HealthDataView(Context context) {
        super(context);
        initView(context);
    }

    public HealthDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HealthDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.health_data_layout,this);
        // The locale is read once here and reused for every weight unit label.
        locale = getResources().getConfiguration().locale;
        sleepDataView = findViewById(R.id.sleepview);

        itemView1 = findViewById(R.id.item_layout1);
        itemView2 = findViewById(R.id.item_layout2);
        itemView3 = findViewById(R.id.item_layout3);
        itemView4 = findViewById(R.id.item_layout4);
        // The tags must be Integers, because the shared click listener unboxes them with an int
        // cast.
        itemView1.setTag(0);
        itemView2.setTag(1);
        itemView3.setTag(2);
        itemView4.setTag(3);
        itemView1.setOnClickListener(listener);
        itemView2.setOnClickListener(listener);
        itemView3.setOnClickListener(listener);
        itemView4.setOnClickListener(listener);



        heartValueView = findViewById(R.id.heart_text);
        sao2ValueView = findViewById(R.id.oxy_text);
        waterValueView = findViewById(R.id.water_text);
        wgValueView = findViewById(R.id.weight_text);

        heartTimeView = findViewById(R.id.head_tick_time);
        sao2TimeView = findViewById(R.id.oxy_tick_time);
        waterTimeView = findViewById(R.id.water_tick_time);
        wgTimeView = findViewById(R.id.weight_tick_time);

        kgUnitView = findViewById(R.id.weg_unit_lable);
        // The unit label is uppercased; setWeightValue rewrites it on each call, so a changed unit
        // setting shows on the next weight update.
        kgUnitView.setText(UnitSetting.unitKg().getUnitText(locale).toUpperCase());

        // Each format string receives the date text, or "--" when that text is null or empty, from
        // the matching date setter.
        format1 = getResources().getString(R.string.health_v_heart_tick);
        format2 = getResources().getString(R.string.health_v_sao2_tick);
        format3 = getResources().getString(R.string.health_v_water_tick);
        format4 = getResources().getString(R.string.health_v_weigth_tick);

        // These calls must run after the views and format strings are loaded; calling a setter
        // earlier would reach null fields.
        setHeartDate(null);
        setSao2Date(null);
        setWaterDate(null);
        setWeigthDate(null);
        setHeartValue(0);
        setSao2Value(0);
        setWaterValue(0);
        setWeightValue(0f);
    }

    public void setSleepDatas(SleepItem sleepDatas){
        sleepDataView.setSleepValue(sleepDatas);
    }
    public void setSleepDatasVisinlity(boolean isvs){
        sleepDataView.setVisibility(isvs ? VISIBLE : GONE);
    }

    public void setHeartValue(int value){
        // Zero and negative readings both show "--", so a real value must be at least 1 to be
        // displayed.
        heartValueView.setText(value<=0?"--":String.valueOf(value));
    }
    public void setHeartDate(String value){
        heartTimeView.setText(String.format(format1,TextUtils.isEmpty(value)?"--":value));
    }

    public void setSao2Value(int value){
        // Blood oxygen gets a "%" suffix appended directly, with no grouping, e.g. 98 becomes
        // "98%".
        sao2ValueView.setText(value<=0?"--":value+"%");
    }
    public void setSao2Date(String value){
        sao2TimeView.setText(String.format(format2,TextUtils.isEmpty(value)?"--":value));
    }

    public void setWaterValue(int value){
        // Water values go through formatValue with the default ",###" pattern, e.g. 2500 becomes
        // "2,500".
        waterValueView.setText(value<=0?"--":formatValue(value,null));
    }
    public void setWaterDate(String value){
        waterTimeView.setText(String.format(format3,TextUtils.isEmpty(value)?"--":value));
    }

    public void setWeightValue(float value){
        kgUnitView.setText(UnitSetting.unitKg().getUnitText(locale).toUpperCase());
        String valuestr;
        if(value<=0){
            valuestr="--";
        }else {
            // Formatting the weight is left to the kg unit setting; zero or negative weights skip
            // it and show "--".
            valuestr = UnitSetting.unitKg().formatWeight(value);
        }
        wgValueView.setText(valuestr);
    }
    public void setWeigthDate(String value){
        wgTimeView.setText(String.format(format4,TextUtils.isEmpty(value)?"--":value));
    }

    private String formatValue(float value,String format){
        DecimalFormat myformat = new DecimalFormat();
        // A null or empty pattern falls back to ",###", which drops the fraction using
        // DecimalFormat's half-even rounding, so 1500.5 gives "1,500" and 1501.5 gives "1,502".
        myformat.applyPattern(TextUtils.isEmpty(format)?",###": format);
        return myformat.format(Float.parseFloat(value+""));
    }

    public void setOnSleepClickListener(OnClickListener listener){
        sleepDataView.setOnClickListener(listener);
    }

    /**
     * Replaces any previous listener; passing null stops item clicks from being reported.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
