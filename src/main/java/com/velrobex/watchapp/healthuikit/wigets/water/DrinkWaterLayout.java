/*
 * Builds a water-intake card with the daily target in ml, the percent reached and a PopleView
 * figure filled to that percent. It exposes click hooks for the add, achievement and settings
 * icons. setProgress updates all three displays together.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watchapp.healthuikit.R;

public class DrinkWaterLayout extends FrameLayout {
    private TextView mTargetText;
    private PopleView mPopleView;
    private TextView mProgressTv;
    private ImageView mGoalImg;
    private ImageView mAddWaterImg;
    private ImageView mSettingImg;
    private String mlUnit;

    public DrinkWaterLayout(Context context) {
        super(context);
        initView(context);
    }

    public DrinkWaterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DrinkWaterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.drink_water_layout, this);
        mTargetText = findViewById(R.id.value_tv);
        mProgressTv = findViewById(R.id.progress_tv);
        mPopleView = findViewById(R.id.popleView);
        mGoalImg = findViewById(R.id.achieve_img);
        mAddWaterImg = findViewById(R.id.add_water);
        mSettingImg = findViewById(R.id.water_setting);
        mlUnit = getResources().getString(R.string.water_ml_unit);
    }

    public void setGender(int gender) {
        mPopleView.setGender(gender);
    }

    /**
     * target is formatted through water_ml_unit and progress is shown as "N%", for example 80
     * gives "80%". The same value drives the figure's fill and its finish animation.
     */
    public void setProgress(long target, int progress) {
        mTargetText.setText(String.format(mlUnit, target + ""));
        mProgressTv.setText(progress + "%");
        mPopleView.setProgress(progress);
    }

    public void setAddWaterListener(View.OnClickListener listener) {
        mAddWaterImg.setOnClickListener(listener);
    }

    public void setOnAchieListener(View.OnClickListener listener) {
        mGoalImg.setOnClickListener(listener);
    }

    public void setOnSettingListener(View.OnClickListener listener) {
        mSettingImg.setOnClickListener(listener);
    }
}
