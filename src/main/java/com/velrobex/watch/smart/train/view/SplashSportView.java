/*
 * Plays a countdown of images over the view, counting down 3, 2, 1 and then the "go" image.
 * startSplash sets the playing flag and starts a SplashTimer of 4000ms with 1000ms steps. Each
 * tick shows the drawable for the whole seconds left, animates it and reports the number. The
 * timer's finish reports onFinish and clears the flag. Detaching from the window cancels pending
 * ticks.
 */
package com.velrobex.watch.smart.train.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrobex.watch.smart.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashSportView extends FrameLayout {

    private ImageView numberView;
    /**
     * Indexed by the seconds left, so index 0 is the "go" image and index 3 is the first number
     * shown.
     */
    private int[] numbers;
    private AtomicBoolean isPlay = new AtomicBoolean(false);

    private SplashTimer splashTimer = new SplashTimer(4000, 1000) {
        @Override
        protected void onTick(long micsecond) {
            // Ticks arrive with 3000, 2000, 1000 and 0 ms left, which give indices 3, 2, 1 and 0.
            // finish follows one interval after the index-0 tick.
            int number = (int) (micsecond / 1000);

            numberView.setImageResource(numbers[number]);
            startAnimation(numberView);
            if (null != onSplashListener) {
                onSplashListener.onSplashing(number);
            }

        }

        @Override
        protected void finish() {
            if (null != onSplashListener) {
                onSplashListener.onFinish();
            }
            // The flag is cleared after onFinish returns, so isPlaying() still reports true inside
            // that callback.
            isPlay.set(false);
        }
    };


    public SplashSportView(Context context) {
        super(context);
        initView(context);
    }

    public SplashSportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashSportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.splash_sport_view, this);

        numberView = findViewById(R.id.spalsh_imgview);
        numbers = new int[]{R.drawable.ic_go,
                R.drawable.ic_number_1,
                R.drawable.ic_number_2,
                R.drawable.ic_number_3
        };


    }

    /**
     * The timer's remaining time is not reset. A second call on the same view therefore reaches
     * finish after one interval, with no ticks.
     */
    public void startSplash() {
        isPlay.set(true);
        splashTimer.start();
    }


    private OnSplashListener onSplashListener;

    public void setOnSplashListener(OnSplashListener onSplashListener) {
        this.onSplashListener = onSplashListener;
    }

    public boolean isPlaying() {
        return isPlay.get();
    }

    public interface OnSplashListener {

        void onSplashing(int number);

        void onFinish();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling removes the pending message, so neither further ticks nor onFinish will run
        // after detach.
        isPlay.set(false);
        if (splashTimer != null) {
            splashTimer.cancel();
        }

    }

    /**
     * Runs for 1000ms, the same as the tick interval. Scale grows from 0 to 1, holds, then grows
     * to 1.5, while alpha fades in, holds and fades out, so each image is gone before the next one
     * appears.
     */
    private void startAnimation(View view) {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f, 1.0f, 1.5f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f, 1.0f, 1.5f);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f, 1.0f, 0.0f);
        AnimatorSet as = new AnimatorSet();
        as.setDuration(1000);
        as.playTogether(oa1, oa2, oa4);
        as.start();

    }
}
