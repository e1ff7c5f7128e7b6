/*
 * Shows live training figures: total time, an optional target with a progress bar and percentage,
 * distance, heart rate and calories. Unit texts are resolved once at construction. The distance
 * unit comes from UnitSetting for the current locale; the calorie and time units come from string
 * resources. The setters never refresh these units. They only format each value and write it into
 * its inflated text view.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.R;

import java.util.Locale;

public class TrainingBottomView extends LinearLayout {
    private TextView trainTitleView;
    private TextView totalTimeView;
    private View targetView;
    private RadiusProgressView targetBarView;
    private TextView targetNameView;
    private TextView targetValueView;
    private TextView kmValueView;
    private TextView kmUnitTextView;
    private TextView heartValueView;
    private TextView calValueView;

    /**
     * Format strings and unit texts are cached by initView. The three units are looked up by index
     * in setTargetName.
     */
    private String targetLable;
    private String kmunit;
    private String calunit;
    private String timeunit;



    public TrainingBottomView(Context context) {
        super(context);
        initView(context);
    }

    public TrainingBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainingBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.training_bottom_view, this);
        trainTitleView = (TextView)findViewById(R.id.training_title);
        totalTimeView = (TextView)findViewById(R.id.time_tv);
        targetView = findViewById(R.id.progress_layout);
        targetBarView = (RadiusProgressView)findViewById(R.id.radiusProgress);
        targetNameView = (TextView)findViewById(R.id.target_tv);
        targetValueView = (TextView)findViewById(R.id.progres_tv);

        kmValueView = (TextView)findViewById(R.id.km_value_tv);
        kmUnitTextView = (TextView)findViewById(R.id.km_lable_tv);
        heartValueView = (TextView)findViewById(R.id.heart_value_tv);
        calValueView = (TextView)findViewById(R.id.cal_value_tv);

        targetLable = context.getString(R.string.train_target_text);
        Locale currentLocale = getResources().getConfiguration().locale;
        kmunit = UnitSetting.unitKm().getUnitText(currentLocale);
        calunit = context.getString(R.string.target_cal_unit);
        timeunit = context.getString(R.string.target_m_unit);
        String lable = context.getString(R.string.km_lable_unit);
        // The distance label is the km_lable_unit format string with the upper-cased unit text
        // inserted.
        kmUnitTextView.setText(String.format(lable, kmunit.toUpperCase()));
    }

    public void setTotalTime(CharSequence time){
        totalTimeView.setText(time);
    }

    public void setTargetProgress(int per){
        targetBarView.setProgress(per);
        // per is shown exactly as given plus a percent sign, so 45 becomes "45%". Nothing clamps
        // it here.
        targetValueView.setText(per+"%");
    }

    public void showTarget(boolean isShow){
        targetView.setVisibility(isShow ? VISIBLE : GONE);
    }

    // type: 0 = distance, 1 = calories, 2 = time
    public void setTargetName(int type,float targetvalue){
        String[] units = {kmunit, calunit, timeunit};
        // String.format uses the default locale, so the decimal separator follows it.
        String valuestr = String.format("%1$.2f",targetvalue);

        if (type == 2){
            valuestr = String.valueOf((int)targetvalue);
        }
        if (type == 0){
            valuestr = UnitSetting.unitKm().formatKmValue(targetvalue);
        }

        // The value and unit are joined with no space before filling targetLable.
        targetNameView.setText(String.format(targetLable,valuestr + units[type]));
    }

    public void setKmValue(float kmdb){
        String valuestr = UnitSetting.unitKm().formatKmValue(kmdb);
        kmValueView.setText(valuestr);
    }

    public void setCalValue(float caldb){
        // Two decimals in the default locale, so 250 is shown as "250.00".
        calValueView.setText(String.format("%1$.2f",caldb));
    }

    public void setHeartValue(int heartdb){
        heartValueView.setText(String.valueOf(heartdb));
    }
}
