/*
 * Provides a panel for choosing how much water to add. Dragging the WaveCupView maps its 0–100
 * progress to millilitres shown in a text. The host attaches the add-button listener and reads
 * getWaterValue. show and dismiss play the enter and exit animations, and dismiss resets the
 * amount to 10 ml.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.widgets.toolbar.ToolBarView;
import com.velrobex.watchapp.healthuikit.R;

public class AddWaterView extends LinearLayout {

    private TextView mValueText;
    private WaveCupView mCupView;
    private Animation showAnimation;
    private Animation hideAnimation;
    private Button addButton;
    private ToolBarView toolBarView;
    private String mlUnit;


    /**
     * MaxWater is the millilitres at progress 100; MinWater is both the smallest amount and the
     * rounding step.
     */
    private int MaxWater = 300;
    private int MinWater = 10;

    /**
     * Guards against starting a second exit animation while one is running.
     */
    private boolean isDismissing = false;

    public AddWaterView(Context context) {
        super(context);
        initView(context);
    }

    public AddWaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddWaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        inflate(context, R.layout.add_water_view, this);
        toolBarView = findViewById(R.id.toolbarview);
        mCupView = findViewById(R.id.cupView);
        mValueText = findViewById(R.id.waveValue_tv);
        addButton = findViewById(R.id.add_water_btn);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.addwater_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.addwater_hide);
        mlUnit = getResources().getString(R.string.water_ml_unit);
        toolBarView.setRightIcon(R.drawable.cirl_close_ic);


        mCupView.setOnCupWaveListener(new WaveCupView.OnCupWaveListener() {
            @Override
            public void onCupWaveProgress(WaveCupView cupWaveView, int progress) {

            }

            @Override
            public void onCupWaveScrolled(WaveCupView cupWaveView, int progress) {
                showAddValue(progress);
            }
        });
        toolBarView.setOnRightClickListener(view -> {
            dismiss();
        });
        initValue();
    }

    private void initValue() {
        int value = 10;
        // calProgress(10) gives 1000/300 = 3, and calWaterValue(3) maps back to 10, so the cup and
        // the text agree.
        mCupView.setProgress(calProgress(value));
        mValueText.setText(String.format(mlUnit, value + ""));
    }

    public int getWaterValue() {
        return calWaterValue(mCupView.getProgress());
    }

    public void setOnAddWaterListener(View.OnClickListener listener) {
        addButton.setOnClickListener(listener);
    }

    private void showAddValue(int progress) {
        int value = calWaterValue(progress);
        mValueText.setText(String.format(mlUnit, value + ""));

    }

    private int calWaterValue(int progress) {
        // Scales progress to millilitres, raises the result to at least MinWater, then floors it
        // to a multiple of MinWater. For example, progress 55 gives 165, then 160; progress 1
        // gives 3, then 10; progress 100 gives 300.
        int value = (int) (MaxWater * (progress / 100f));
        value = value < MinWater ? MinWater : value;
        int temp = (int) (value / (MinWater * 1f)) * MinWater;
        return temp;
    }

    private int calProgress(int value) {
        int progress = (int) (value * 100f / MaxWater);
        return progress;
    }

    public void show() {
        // Removes the exit listener so an interrupted dismiss cannot hide the view after it has
        // been shown again.
        hideAnimation.setAnimationListener(null);
        isDismissing = false;
        startAnimation(showAnimation);
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        startAnimation(hideAnimation);
        // The end callback hides the view and clears the dismissing flag so the next dismiss is
        // accepted.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                clearAnimation();
                isDismissing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The amount is reset at once, while the panel is still animating out.
        initValue();
    }
}
