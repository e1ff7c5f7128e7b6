/*
 * Shows a loading dialog whose icon spins while it is visible. The icon and message are optional
 * and are applied when the layout is inflated. The constructor turns off outside-touch
 * cancellation and calls setOnBackOutside(false). setIcon and setMessages store values that
 * onCreate copies into the views. show starts a rotation that is built on first use and repeats
 * forever, and dismiss or window detachment cancels and discards it.
 */
package com.velrobex.watch.widgets.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrobex.watch.widgets.R;
import com.velrobex.watch.widgets.toast.FToast;

/**
 * @description: loading dialog with a rotating icon and an optional tip message
 */
public class LoadingView extends BasicDialog {

    /**
     * The message and icon are read only in onCreate, so set them before the first show.
     */
    private CharSequence messages;
    private int icon;
    private ImageView iconView;
    private ObjectAnimator coverAnimator;
    private TextView messageView;

    public LoadingView(@NonNull Context context) {
        super(context, R.style.loading_Style);
        setOnBackOutside(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int setContainerView() {
        // Returns 0 because this dialog sets its layout itself in onCreate.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_view);
        iconView = (ImageView) findViewById(R.id.icon_laod);
        messageView = (TextView) findViewById(R.id.message_tv);
        // Zero keeps the image from the layout, and an empty or null message keeps the layout's
        // text.
        if (icon != 0) iconView.setImageResource(icon);
        if (!TextUtils.isEmpty(messages)) messageView.setText(messages);
    }

    private void startRotateAnimation() {
        if (coverAnimator == null) {
            // Makes one near-full turn every 1500 ms at constant speed and restarts from 0 until
            // cancelled.
            coverAnimator = ObjectAnimator
                    .ofFloat(iconView, "rotation", 0, 359);
            coverAnimator.setDuration(1500);
            coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
            coverAnimator.setRepeatMode(ValueAnimator.RESTART);
            coverAnimator.setInterpolator(new LinearInterpolator());
        }
        coverAnimator.start();
    }

    public void stopRotateAnimation() {
        if (coverAnimator != null) {
            coverAnimator.cancel();
            // Dropping the animator means the next show builds a fresh one on the current
            // iconView.
            coverAnimator = null;
        }
    }

    public LoadingView setIcon(int icon) {
        this.icon = icon;
        return LoadingView.this;
    }

    public LoadingView setMessages(CharSequence messages) {
        this.messages = messages;
        return LoadingView.this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setDefaultWindow();
    }

    @Override
    public void show() {
        super.show();
        FToast.cancel();
        // iconView is assigned in onCreate, which Dialog.show runs on first display, so it is set
        // by this point.
        if(iconView.getVisibility() == View.VISIBLE)
            startRotateAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopRotateAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotateAnimation();
    }
}
