/*
 * Renders one sleep-stage row: a coloured point drawable beside a label, a duration and a share.
 * Initial values come from XML attributes read once in initView, with -1 as the default for stage
 * and share, and the same public setters let SleepDayValView overwrite the time and share at
 * runtime.
 */
package com.velrobex.watchapp.healthuikit.sleep.day;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watchapp.healthuikit.R;

public class SleepLeveItemView extends LinearLayout {
    private TextView lvTextView;
    private TextView lvTimeView;
    private TextView lvPerView;


    public SleepLeveItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public SleepLeveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public SleepLeveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }


    /**
     * The one-argument constructor passes null attrs, so only defaults are read and the row starts
     * with no point, no label, no-data time and a "--" share; the array is recycled once its
     * values have been read.
     */
    private void initView(Context context,AttributeSet attrs){
        inflate(context, R.layout.sleep_leve_item_view,this);
        lvTextView = findViewById(R.id.leve_text);
        lvTimeView = findViewById(R.id.lvtime_tv);
        lvPerView = findViewById(R.id.lv_per_tv);

        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.SleepLeveItemView);

        int leve = array.getInt(R.styleable.SleepLeveItemView_leve,-1);
        String lvLable = array.getString(R.styleable.SleepLeveItemView_leve_text);
        String lvTime = array.getString(R.styleable.SleepLeveItemView_leve_time);
        int lvPer = array.getInt(R.styleable.SleepLeveItemView_leve_per,-1);

        setLeve(leve);
        setLeveLable(lvLable);
        setTimeText(lvTime);
        setProperText(lvPer);

        array.recycle();

    }

    /**
     * Codes 1, 2, 3 and 12 pick the leve1, leve2, leve4 and leve3 points respectively; any other
     * code, including the -1 default, passes null and removes the start drawable.
     */
    public void setLeve(int leve){
        Drawable drawable1 = null;
        if(leve == 1){
            drawable1 = getResources().getDrawable(R.drawable.sleep_leve1_point);
        }else if(leve == 2){
            drawable1 = getResources().getDrawable(R.drawable.sleep_leve2_point);
        }else if(leve == 3){
            drawable1 = getResources().getDrawable(R.drawable.sleep_leve4_point);
        }else if(leve == 12){
            drawable1 = getResources().getDrawable(R.drawable.sleep_leve3_point);
        }
        lvTextView.setCompoundDrawablesWithIntrinsicBounds(drawable1,null,null,null);
    }

    public void setLeveLable(String lable){
        lvTextView.setText(lable);
    }

    /**
     * Splits on the colon like SleepDayValView.formatHHmm but uses sleep_mm_unit for minutes and
     * plain, unstyled no-data text; "1:20" shows "1", the hour unit, "20", then the minute unit.
     */
    public void setTimeText(String time){
        if(TextUtils.isEmpty(time)){
            lvTimeView.setText(getResources().getString(R.string.sl_no_data_text));
        }else{
            String[] hhmm = time.split(":");
            if(hhmm!=null && hhmm.length>=2){
                String hformat = getResources().getString(R.string.sleep_time_HH_unit);
                String mformat = getResources().getString(R.string.sleep_mm_unit);
                String text = hhmm[0]+hformat+hhmm[1]+mformat;
                lvTimeView.setText(text);
            }else{
                lvTimeView.setText(getResources().getString(R.string.sl_no_data_text));
            }
        }
    }

    /**
     * Negative values, including the -1 attribute default, are treated like null and show "--"; 0
     * shows "0%" through the format.
     */
    public void setProperText(Integer per){

        if(per == null || per < 0){
            lvPerView.setText("--");
        }else{
            String format = getResources().getString(R.string.sleep_proper_text);
            lvPerView.setText(String.format(format,per+"%"));
        }
    }
}
