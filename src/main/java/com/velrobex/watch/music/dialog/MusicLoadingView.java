/*
 * Modal loading dialog with a spinning icon and an optional message. Icon and text are given
 * through setIcon and setMessages before the dialog is created; show starts an endless rotation of
 * the icon, and dismiss or detaching from the window stops the animation and drops it. Back key
 * and outside touches do not close it.
 */
package com.velrobex.watch.music.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.music.R;
import com.velrobex.watch.music.wigets.toast.MToast;

public class MusicLoadingView extends BasicDialog {
    
    private ImageView iconView;
    private TextView messageView;
    private int icon;
    private CharSequence messages;
    private ObjectAnimator coverAnimator;

    public MusicLoadingView(Context context) {
        super(context, R.style.ms_loading_style);
        // Turns off back-key closing; outside touches are also turned off on the next line.
        setOnBackOutside(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int setContainerView() {
        // Returning 0 makes BasicDialog skip its frame, so onCreate sets this layout directly.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_music_view);

        iconView = findViewById(R.id.icon_laod);
        messageView = findViewById(R.id.message_tv);
        // 0 means no icon was set, leaving the layout's own image.
        if (0 != icon) {
            iconView.setImageResource(icon);
        }

        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(messages)) {
            messageView.setText(messages);
        }
    }

    private void startRotateAnimation() {
        if (coverAnimator == null) {
            // One turn from 0 to 359 degrees every 1500 ms, restarted from 0 without end at even
            // speed, so the icon spins steadily.
            coverAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0F, 359F);
            coverAnimator.setDuration(1500);
            coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
            coverAnimator.setRepeatMode(ValueAnimator.RESTART);
            coverAnimator.setInterpolator(new LinearInterpolator());
        }
        // A reused animator is simply started again.
        coverAnimator.start();
    }

    public void stopRotateAnimation() {
        if (coverAnimator != null) {
            coverAnimator.cancel();
            // Dropping the animator means the next show builds a fresh one bound to the current
            // iconView.
            coverAnimator = null;
        }
    }
    
    public MusicLoadingView setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public MusicLoadingView setMessages(CharSequence messages) {
        this.messages = messages;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setDefaultWindow();
    }

    @Override
    public void show() {
        super.show();
        MToast.cancel();
        // iconView is only set once onCreate has run, which super.show triggers on first display,
        // so this check must come after that call.
        if (iconView.getVisibility() == View.VISIBLE) {
            startRotateAnimation();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping after dismiss also covers dismissal by code rather than by the user.
        stopRotateAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here too covers the window going away without dismiss being called.
        stopRotateAnimation();
    }
}
