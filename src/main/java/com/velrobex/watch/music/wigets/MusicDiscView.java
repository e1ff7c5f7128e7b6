/*
 * Shows a record with a rotating cover image and a tone arm that turns by a fixed angle. setOnPlay
 * starts, pauses or resumes the cover's ObjectAnimator. The arm moves through view rotation
 * animations that the isPlayed flag guards, so a repeated request in the same direction does
 * nothing. Construction sets the arm to -20 degrees at once, and a click on the view turns it back
 * to 0 over one second.
 */
package com.velrobex.watch.music.wigets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrobex.watch.music.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 唱片view
 */

public class MusicDiscView extends FrameLayout {
    private View rootView;
    private ImageView disImageView;
    private ImageView coverImage;
    private ImageView disTrackview;
    private ObjectAnimator coverAnimator;
    private RotateAnimation mShowAction;
    /**
     * Starts true so that the zero-length stop call in initView passes its guard and sets the arm
     * to -20 degrees. A value of true means the arm was last turned to 0 degrees.
     */
    private AtomicBoolean isPlayed = new AtomicBoolean(true);

    public MusicDiscView(Context context) {
        super(context);
        initView(context);
    }

    public MusicDiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicDiscView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.dis_paly_view, this);
        disImageView = rootView.findViewById(R.id.dis_view);
        disTrackview = rootView.findViewById(R.id.dis_track);
        coverImage = rootView.findViewById(R.id.pic_image);
        coverAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", 0.0f, 359.0f);
        coverAnimator.setDuration(20000);
        coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
        coverAnimator.setRepeatMode(ValueAnimator.RESTART);
        coverAnimator.setInterpolator(new LinearInterpolator());
        onStopTrackAnimation(disTrackview, 0);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayTrackAnimation(disTrackview, 1000);
            }
        });
    }

    public void setOnPlay(boolean isPlays) {
        if (isPlays) {
            startRotateAnimation();
        } else {
            stopRotateAnimation();
        }
    }

    public void setDisTrackAnimation(boolean isplay, long durMills){
        if(isplay){
            onPlayTrackAnimation(disTrackview,durMills);
        }else{
            onStopTrackAnimation(disTrackview,durMills);
        }

    }

    public void setCoverUri(String uri){
        Glide.with(this)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(coverImage);
    }

    private void startRotateAnimation() {
        // A paused animator still reports started, so resume keeps the current angle.
        if (coverAnimator.isStarted()) {
            coverAnimator.resume();
        } else {
            coverAnimator.start();
        }
    }

    public void stopRotateAnimation() {
        coverAnimator.pause();
    }

    private void onPlayTrackAnimation(View view, long durMillis) {
        if (isPlayed.get()) return;
        isPlayed.set(true);
        // Pivots at the arm view's top-right corner (x at 100 % of its width, y at 0) and turns
        // from -20 to 0 degrees. fillAfter keeps the end pose after the animation finishes,
        // because a view animation leaves the real layout unchanged.
        mShowAction = new RotateAnimation(-20.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(durMillis);
        mShowAction.setFillAfter(true);
        view.startAnimation(mShowAction);
    }

    /**
     * Mirrors onPlayTrackAnimation, turning from 0 to -20 degrees. With durMillis 0, as used at
     * construction, the arm jumps straight to the end pose.
     */
    private void onStopTrackAnimation(View view, long durMillis) {
        if (!isPlayed.get()) return;
        isPlayed.set(false);
        mShowAction = new RotateAnimation(0.0f, -20.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(durMillis);
        mShowAction.setFillAfter(true);
        view.startAnimation(mShowAction);
    }
}
