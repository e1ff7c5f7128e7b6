/*
 * Builds a water-target setting panel from a layout containing a ruler, a millilitre label, a
 * suggestion text, two buttons and a reminder section. The panel listens to the ruler, so each
 * change rewrites the label and shows the suggestion only when the value equals the stored target.
 * Button and reminder callbacks pass straight through to the child views.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.water.remind.RemindGroupLayout;
import com.velrobex.watchapp.healthuikit.water.remind.RemindSettingView;

public class WaterSettingView extends LinearLayout implements WaterScaleRulerView.OnValueChangeListener {

    private WaterScaleRulerView scaleRulerView;
    private TextView mMlValueView;
    private TextView mSugTextView;
    private String unit;
    private Button confirmBtn;
    private Button defBtn;
    /**
     * Stays 0 until setDefaultValue runs. setWaterValue leaves it unchanged.
     */
    private int targetWater;
    private RemindSettingView remidView;

    public WaterSettingView(Context context) {
        super(context);
        initView(context);
    }

    public WaterSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaterSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.water_setting_view, this);
        remidView = (RemindSettingView) findViewById(R.id.remidview);

        mSugTextView = (TextView)findViewById(R.id.sug_tv);
        mMlValueView = (TextView)findViewById(R.id.ml_value_tv);
        scaleRulerView = (WaterScaleRulerView)findViewById(R.id.rulerview);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        defBtn = (Button)findViewById(R.id.def_btn);
        scaleRulerView.setValueChangeListener(this);
        // onValueChange uses this as a format pattern that receives the whole-number value as a
        // string.
        unit = getResources().getString(R.string.water_ml_unit);
    }

    public RemindSettingView getRemidView(){
        return remidView;
    }

    public void setOnDefaultListener(View.OnClickListener listener){
        defBtn.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener){
        confirmBtn.setOnClickListener(listener);
    }

    public void setOnCheckItemListener(RemindGroupLayout.OnCheckItemListener listener){
        remidView.setOnCheckItemListener(listener);
    }

    public void setOnSwitchOpenItemListener(RemindSettingView.OnSwitchOpenItemListener listener){
        remidView.setOnSwitchOpenItemListener(listener);
    }

    public void setDefaultValue(int value){
        // The target is stored before the ruler moves, so any callback that the move triggers
        // compares against the new target.
        targetWater = value;
        scaleRulerView.setValue(value);
    }

    public void setWaterValue(int value){
        scaleRulerView.setValue(value);
    }

    public float getWaterValue(){
        return  scaleRulerView.getValue();
    }

    @Override
    public void onValueChange(float value) {
        // The value is truncated, not rounded, so 1499.9 shows as 1499.
        String valuestr = String.format(unit, "" + (int) value);
        mMlValueView.setText(valuestr);
        // The check uses the raw float, so with a target of 1500 a value of 1500.5 hides the
        // suggestion even though the label reads 1500.
        mSugTextView.setVisibility(value != targetWater ? INVISIBLE : VISIBLE);
    }
}
