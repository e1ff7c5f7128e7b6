/*
 * A training control bar that switches between a stopped state, with the start/time button group
 * shown, and a started state, with only the stop button shown, using 200 ms translation
 * animations. Start and stop clicks are passed to the host's listeners, while switch and location
 * clicks go straight to whatever listener the host sets on those buttons. The view registers
 * itself as the time button's progress listener and relays each event to `onLongTouchListener`. A
 * finish event is also sent to `onLongClickListener`. In the stopped state a popup tip is anchored
 * above the time button, and it is removed whenever the view starts, is hidden or is detached.
 */
package com.velrobex.watch.smart.train.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

//训练控制View
public class TrainControllView extends LinearLayout implements TimeButton.OnProgressTouchListener {

    private View.OnClickListener onStartListener, onStopListener;
    private TimeButton.OnProgressTouchListener onLongTouchListener;
    private ImageView locationButton, stopButton, startButton, switchButton;
    private TimeButton timeButton;
    /**
     * Its visibility is the only record of the state: VISIBLE means stopped and GONE means
     * started, and every transition method checks it first.
     */
    private View toButtonView;
    /**
     * Holds at most one tip at a time; each show dismisses the previous window and builds a new
     * one.
     */
    private PopupWindow popupWindow;
    private OnLongTouchListener onLongClickListener;

    public TrainControllView(Context context) {
        super(context);
        initView(context);
    }

    public TrainControllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainControllView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.train_controll_view, this);

        switchButton = findViewById(R.id.switchbutton);
        startButton = findViewById(R.id.startbutton);
        stopButton = findViewById(R.id.stopbutton);
        timeButton = findViewById(R.id.timebutton);
        locationButton = findViewById(R.id.locationbutton);
        toButtonView = findViewById(R.id.starttime_layout);


        // Registering this view lets every time button event pass through the forwarding methods
        // below before it reaches the host.
        timeButton.setOnProgressTouchListener(this);
        // The stop button animates on its own before it notifies the host, so a later call to
        // onStopView finds the group already visible and returns.
        stopButton.setOnClickListener((view) -> {
            onStopRunAnimation(stopButton);
            if (onStopListener != null) {
                onStopListener.onClick(view);
            }

        });

        // A start click only notifies the host; the start animation runs only through onStartView.
        startButton.setOnClickListener((view) -> {
            if (onStartListener != null) {
                onStartListener.onClick(view);
            }
        });
    }

    public void setOnStartListener(OnClickListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void setOnStopListener(View.OnClickListener onStopListener) {
        this.onStopListener = onStopListener;
    }

    public void setOnLongTouchListener(TimeButton.OnProgressTouchListener onLongTouchListener) {
        this.onLongTouchListener = onLongTouchListener;
    }

    public void setOnSwitchListener(View.OnClickListener listener) {
        this.switchButton.setOnClickListener(listener);
    }

    public void setOnLocationListener(View.OnClickListener listener) {
        this.locationButton.setOnClickListener(listener);
    }

    public void setOnLongClickListener(OnLongTouchListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    //开始记录
    public void onStartView() {
        // Already started (group hidden), so repeating the call does nothing.
        if (toButtonView.getVisibility() == View.GONE) {
            return;
        }
        onStartRunAnimation();
    }

    //停止记录
    public void onStopView() {
        // Already stopped, so there is nothing to animate.
        if (toButtonView.getVisibility() == View.VISIBLE) {
            return;
        }
        onStopRunAnimation(stopButton);
    }

    //停止动画
    private void onStopRunAnimation(View view) {
        // The stopped layout is applied at once, before any animation, so the state check in later
        // calls is correct immediately.
        toButtonView.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        // All three buttons stay disabled until the animation ends, so taps made during the 200 ms
        // are ignored.
        startButton.setEnabled(false);
        timeButton.setEnabled(false);
        stopButton.setEnabled(false);

        // Visibility and disabled state are set before this check, so a detached view still ends
        // in the stopped layout; with no animation the buttons are enabled again right away.
        if (!isAttachedToWindow()) {
            startButton.setEnabled(true);
            timeButton.setEnabled(true);
            stopButton.setEnabled(true);
            return;
        }
        // This is the reverse of the start animation: with the stop button at x = 120, the start
        // button moves from 120 back to 0 and the time button from -120 back to 0.
        ObjectAnimator animator_cancel = ObjectAnimator.ofFloat(startButton, "translationX", view.getX(), 0f);
        ObjectAnimator animator_confirm = ObjectAnimator.ofFloat(timeButton, "translationX", -view.getX(), 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator_cancel, animator_confirm);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startButton.setEnabled(true);
                timeButton.setEnabled(true);
                stopButton.setEnabled(true);
                // The tip appears only after the buttons have settled, so it is placed against the
                // time button's final position.
                showPopuWindown(timeButton);
            }
        });

        set.setDuration(200);
        set.start();
    }

    //开始动画
    private void onStartRunAnimation() {
        if (toButtonView.getVisibility() == View.GONE) {
            return;
        }

        startButton.setEnabled(false);
        timeButton.setEnabled(false);
        stopButton.setEnabled(false);
        // The tip is removed first because its anchor group is about to be hidden.
        dismissTips();

        // The start button slides right by the stop button's x while the time button slides left
        // by the same distance; the stop button's layout x is read even though that button is GONE
        // at this point.
        ObjectAnimator animator_cancel = ObjectAnimator.ofFloat(startButton, "translationX", 0, stopButton.getX());
        ObjectAnimator animator_confirm = ObjectAnimator.ofFloat(timeButton, "translationX", 0, -stopButton.getX());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator_cancel, animator_confirm);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The visibility swap waits for the animation to end, so the group stays on screen
                // while it moves.
                stopButton.setVisibility(View.VISIBLE);
                toButtonView.setVisibility(View.GONE);
                startButton.setEnabled(true);
                timeButton.setEnabled(true);
                stopButton.setEnabled(true);
            }
        });
        set.setDuration(200);
        set.start();
    }

    //显示秒表提示tip
    public void showPopuWindown(View view) {
        // A PopupWindow needs the window token of an attached view, so nothing is shown while the
        // view is detached.
        if (!isAttachedToWindow()) {
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        // The 10 dp dimension sets both the padding and the text size in pixels.
        int w_h_pad = getResources().getDimensionPixelSize(R.dimen.dp10);
        getResources().getDimensionPixelSize(R.dimen.dp5);

        TextView tipView = new TextView(getContext());
        tipView.setBackground(getResources().getDrawable(R.drawable.ic_rect_tick));
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.WHITE);
        tipView.setPadding(w_h_pad, 0, w_h_pad, w_h_pad);
        tipView.setSingleLine(true);
        tipView.setText(R.string.long_click_tick);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, w_h_pad);

        popupWindow = new PopupWindow(tipView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The text view has not been laid out yet, so it is measured unconstrained to learn its
        // size before the window is placed.
        tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int popWidth = tipView.getMeasuredWidth();
        int popheight = popupWindow.getContentView().getMeasuredHeight();

        popupWindow.setOutsideTouchable(false);

        int w = view.getWidth();
        int h = view.getHeight();

        // xoff centers the tip over the anchor: with an anchor 100 px wide and a tip 60 px wide,
        // the offset is 50 - 30 = 20. yoff lifts the window from below the anchor to above it by
        // the anchor's height plus the tip's height.
        popupWindow.showAsDropDown(view, w / 2 - popWidth / 2, -(h + popheight), Gravity.CENTER);

    }

    /**
     * Clearing the field makes repeat calls harmless no-ops.
     */
    public void dismissTips() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tip is dismissed so it does not outlive the window that holds its anchor.
        dismissTips();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            dismissTips();
        } else {
            // When the view becomes visible again, the tip is restored only in the stopped state.
            if (toButtonView.getVisibility() == View.VISIBLE) {
                showPopuWindown(timeButton);
            }
        }
    }

    @Override
    public void onClick(TimeButton timeButton) {

        if (onLongTouchListener != null) {
            onLongTouchListener.onClick(timeButton);
        }
    }

    @Override
    public void onLongClick(TimeButton photoButton) {

        if (onLongTouchListener != null) {
            onLongTouchListener.onLongClick(photoButton);
        }
    }

    @Override
    public void onLongClickUp(TimeButton timeButton) {
        if (onLongTouchListener != null) {
            onLongTouchListener.onLongClickUp(timeButton);
        }
    }

    /**
     * The host's progress listener is notified first, then the finish-only listener; either one
     * may be null.
     */
    @Override
    public void onFinish() {
        if (onLongTouchListener != null) {
            onLongTouchListener.onFinish();
        }
        if (onLongClickListener != null) {
            onLongClickListener.onLongFinish();
        }
    }

    public interface OnLongTouchListener {
        public abstract void onLongFinish();
    }
}
