/*
 * Draws a person figure that fills with a wave up to a percent and loops a Lottie animation while
 * full. setProgress drives both the wave and the animation, and the wave listener also starts or
 * stops it. setGender swaps the figure's images; they start as female.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.velrobex.watchapp.healthuikit.R;

public class PopleView extends RelativeLayout {

    private WavePeopleView mWaveView;
    private LottieAnimationView animationView;

    public PopleView(Context context) {
        super(context);
        initView(context);
    }

    public PopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.pople_view, this);
        mWaveView = findViewById(R.id.wavepopleView);
        animationView = findViewById(R.id.animation_view);
        // The completion animation repeats until it is cancelled.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        mWaveView.setFinishImage(R.mipmap.female_img);
        mWaveView.setImage(R.mipmap.female_df_img);
        mWaveView.setEnabled(false);
        mWaveView.setOnPoWaveListener(new WavePeopleView.OnPoWaveListener() {

            @Override
            public void onPoWaveScrolled(WavePeopleView cupWaveView, int progress) {

            }

            @Override
            public void onPoWaveProgress(WavePeopleView cupWaveView, int progress) {
                // The wave listener plays the animation only at exactly 100; any other reported
                // value stops it.
                if (progress == 100) {
                    onPlayAnimation();
                } else {
                    onCancelAnimation();
                }
            }
        });

    }

    public void setGender(int gender) {
        // Gender 0 selects the male images; any other value selects the female ones.
        if (gender == 0) {
            mWaveView.setFinishImage(R.mipmap.male_img);
            mWaveView.setImage(R.mipmap.male_df_img);
        } else {
            mWaveView.setFinishImage(R.mipmap.female_img);
            mWaveView.setImage(R.mipmap.female_df_img);
        }
    }

    public void setProgress(int progress) {
        mWaveView.setProgress(progress);
        // Any progress of 100 or more counts as full here.
        if (progress >= 100) {
            onPlayAnimation();
        } else {
            onCancelAnimation();
        }
    }

    private void onPlayAnimation() {
        animationView.playAnimation();
    }

    private void onCancelAnimation() {
        // Moves to the first frame and then cancels, so the stopped animation rests on its start
        // frame.
        animationView.setProgress(0f);
        animationView.cancelAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the looping animation once the view leaves the window.
        animationView.cancelAnimation();
    }
}
