/*
 * Shows a BMI value and a state label whose background colour and text come from one of four
 * modes. Four fixed labels are filled from the same string array at setup. Callers set the number
 * with setBmiValue and pick the state by index with setModeView.
 */
package com.velrobex.watchapp.healthuikit.wigets.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrobex.watchapp.healthuikit.R;

public class BmiPage extends LinearLayout {
    public BmiPage(Context context) {
        super(context);
        initView(context);
    }

    public BmiPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BmiPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private TextView valueView;
    private TextView modeView;
    private TextView modeTexts[];
    private int[] modeColors;
    private String modeStrs[];

    private void initView(Context context) {
        inflate(context, R.layout.bim_page, this);
        valueView = (TextView) findViewById(R.id.whg_value_tv);
        modeView = (TextView) findViewById(R.id.weight_state_tv);
        // Order matters: modeTexts[i], modeColors[i] and modeStrs[i] all describe mode i. The
        // string array must hold at least four entries, or the loop below throws.
        this.modeTexts = new TextView[]{
                (TextView) findViewById(R.id.sp_1),
                (TextView) findViewById(R.id.sp_2),
                (TextView) findViewById(R.id.sp_3),
                (TextView) findViewById(R.id.sp_4),};
        modeColors = new int[]{
                Color.parseColor("#90D75A"),
                Color.parseColor("#45D366"),
                Color.parseColor("#EECC36"),
                Color.parseColor("#EB5F2F"),
        };

        modeStrs = getResources().getStringArray(R.array.wght_modes);
        for (int i = 0; i < modeTexts.length; i++) {
            modeTexts[i].setText(modeStrs[i]);
        }
    }

    /**
     * Shows the float as Java prints it, with no rounding, so 22.0 appears as "22.0".
     */
    public void setBmiValue(float value) {
        valueView.setText(String.valueOf(value));
    }

    /**
     * Modes outside the colour range are ignored. Mode 2, for example, paints the label background
     * with the third colour and shows modeStrs[2]. The label background must be a
     * GradientDrawable, or the cast throws.
     */
    public void setModeView(int mode) {
        if(mode>=modeColors.length||mode<0)return;
        final GradientDrawable shape = (GradientDrawable) modeView.getBackground();
        try{
            shape.setColor(modeColors[mode]);
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if(mode>=modeStrs.length||mode<0)return;
        modeView.setText(modeStrs[mode]);
    }


}
