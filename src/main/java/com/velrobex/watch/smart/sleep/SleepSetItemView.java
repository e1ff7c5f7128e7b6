/*
 * A settings row that inflates a layout with a label, a time text and a sub-label. It reads the
 * label, sub-label and left icon from the SleepSetItemView XML attributes. Callers write the time
 * as text and read it back as an hour and minute pair through getTime.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

import java.util.Calendar;

public class SleepSetItemView extends LinearLayout {
    private TextView lableView;
    private TextView timeView;
    private TextView subView;

    public SleepSetItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public SleepSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public SleepSetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }
    private void initView(Context context, AttributeSet attrs){
        inflate(context, R.layout.sleep_setting_item,this);
        lableView=findViewById(R.id.set_lable);
        timeView=findViewById(R.id.set_time);
        subView=findViewById(R.id.set_sub);
        // The one-argument constructor passes null attrs, so no attributes are found and the
        // label, sub-label and icon come out empty.
        TypedArray array=context.obtainStyledAttributes(attrs,R.styleable.SleepSetItemView);
        String lable=array.getString(R.styleable.SleepSetItemView_lable_slp_text);
        String sublable=array.getString(R.styleable.SleepSetItemView_sublable_text);
        Drawable icon=array.getDrawable(R.styleable.SleepSetItemView_slp_icon);
        lableView.setText(lable);
        subView.setText(sublable);
        lableView.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
        // The TypedArray is recycled only after all three attributes have been read.
        array.recycle();
    }

    public void setLableText(CharSequence text){
        lableView.setText(text);
    }


    public String getLableText(){
        return lableView.getText().toString();
    }

    public void setTimeValue(CharSequence text){
        timeView.setText(text);
    }


    /**
     * Returns {hour, minute} parsed from the shown "HH:mm" text, or the current time if none is shown.
     */
    public int[] getTime(){
        String time=timeView.getText().toString();
        // An empty or colon-less text falls back to the current hour and minute, so a time picker
        // can still open on a sensible value.
        if (TextUtils.isEmpty(time)||!time.contains(":")){
            int[] is=new int[2];
            Calendar calendar = Calendar.getInstance();
            is[0]=calendar.get(Calendar.HOUR_OF_DAY);
            is[1]=calendar.get(Calendar.MINUTE);
            return is;
        }
        int[] is=new int[2];
        // Spaces are stripped before splitting, and only the first two parts are parsed, e.g. "22
        // : 05" → {22, 5}.
        String[] spli = time.replace(" ","").split(":");
        is[0] = Integer.parseInt(spli[0]);
        is[1] = Integer.parseInt(spli[1]);
        return is;
    }

    public void setSubLableText(CharSequence text){
        subView.setText(text);
    }


}
