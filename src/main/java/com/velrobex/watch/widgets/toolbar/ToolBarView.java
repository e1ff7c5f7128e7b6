/*
 * Bar with a left, a center and a right group inflated from one layout, with setters that fill
 * each slot with text or an icon and make it visible. The right icon, the right left text and the
 * left text start hidden. Measurement widens the narrower side group to the width of the wider
 * one. One shared rotation animator can spin a chosen view until it is stopped.
 */
package com.velrobex.watch.widgets.toolbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;

public class ToolBarView extends RelativeLayout {

    private TextView titleView;
    private ImageView centerIcon;
    private ImageView leftIcon;
    private TextView leftText;

    private ImageView rightIcon;
    private TextView rightLText;
    private TextView rightRText;
    private View leftGroup, rightGroup, centerGroup;
    /**
     * Created on the first startRotateAnimation and cleared by stopRotateAnimation; it holds the
     * target view from the call that created it.
     */
    private ObjectAnimator coverAnimator;

    public ToolBarView(Context context) {
        super(context);
        initView(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view, so the lookups below find children of the toolbar itself.
        inflate(context, R.layout.toolbar_layout, this);
        titleView = findViewById(R.id.title_text);
        centerIcon = findViewById(R.id.center_icon);
        centerGroup = findViewById(R.id.centerGroup);

        leftGroup = findViewById(R.id.leftGroup);
        leftIcon = findViewById(R.id.left_icon);
        leftText = findViewById(R.id.left_text);

        rightGroup = findViewById(R.id.rightGroup);
        rightIcon = findViewById(R.id.rightIcon);
        rightLText = findViewById(R.id.right_l_text);
        rightRText = findViewById(R.id.right_r_text);
        // Hidden here so only slots filled by a setter appear.
        setRightIconVisibility(GONE);
        setRightTextVisibility(GONE);
        setLeftTextVisibility(GONE);
    }

    /**
     * Sets both side groups to the wider measured width and measures again so the new widths
     * apply in this pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams leftParams = (LayoutParams) leftGroup.getLayoutParams();
        LayoutParams rightParams = (LayoutParams) rightGroup.getLayoutParams();
        // Reset to wrap content first so the measure below reflects content; if the last pass's
        // fixed width were kept, a group whose content became narrower could never shrink.
        leftParams.width = LayoutParams.WRAP_CONTENT;
        rightParams.width = LayoutParams.WRAP_CONTENT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w1 = leftGroup.getMeasuredWidth();
        int w2 = rightGroup.getMeasuredWidth();
        // For example, 80 px on the left and 120 px on the right give both groups 120 px.
        int w3 = Math.max(w1, w2);
        leftParams.width = w3;
        rightParams.width = w3;
        leftGroup.setLayoutParams(leftParams);
        rightGroup.setLayoutParams(rightParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLeftIcon(int icon) {
        // Each setter that fills a slot also makes it visible, reversing the hiding done in
        // initView.
        leftIcon.setImageResource(icon);
        leftIcon.setVisibility(VISIBLE);
    }

    public void setCenterIcon(int ic) {
        centerIcon.setImageResource(ic);
        centerIcon.setVisibility(VISIBLE);
    }

    public void setLeftIconColor(int color) {
        leftIcon.setColorFilter(color);
    }

    public void setCenterIconColor(int color) {
        centerIcon.setColorFilter(color);
    }

    public void setRightIconColor(int color) {
        rightIcon.setColorFilter(color);
    }

    public void setLeftIconVisibility(int visibility) {
        leftIcon.setVisibility(visibility);
    }

    public void setTitleText(CharSequence title) {
        // Set on every call, so the title is kept to one line.
        titleView.setSingleLine(true);
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftText(CharSequence ltext) {
        leftText.setText(ltext);
        leftText.setVisibility(VISIBLE);
    }

    public void setLeftTextVisibility(int visibility) {
        leftText.setVisibility(visibility);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setRightIcon(int icon) {
        rightIcon.setImageResource(icon);
        rightIcon.setVisibility(VISIBLE);
    }

    public void setRightLText(CharSequence ltext) {
        rightLText.setText(ltext);
        rightLText.setVisibility(VISIBLE);
    }

    public void setRightRText(CharSequence rText) {
        rightRText.setText(rText);
        rightRText.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        // Only the right-hand left text is recolored; rightRText keeps its color.
        rightLText.setTextColor(color);
    }

    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        // Like the color setter, this affects only rightLText, not rightRText.
        rightLText.setVisibility(visibility);
    }

    public void setLeftEnabled(boolean enabled) {
        // Enabled state and click listeners go on the whole group, so a tap anywhere in the group
        // counts.
        leftGroup.setEnabled(enabled);
    }

    public void setRightEnabled(boolean enabled) {
        rightGroup.setEnabled(enabled);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftGroup.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightGroup.setOnClickListener(listener);
    }

    public void setOnCenterClickListener(OnClickListener listener) {
        centerGroup.setOnClickListener(listener);
    }

    public void setRightLayout(int visibility) {
        // Toggles the whole right group, unlike the per-view visibility setters above.
        rightGroup.setVisibility(visibility);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void startRotateAnimation(View view) {
        // Built only when no animator exists, so until it is stopped, a call with a different view
        // restarts the first view's rotation instead.
        if (coverAnimator == null) {
            // 0 to 359 degrees over 1500 ms, linear and restarting forever: one turn every 1.5
            // seconds.
            coverAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 359);
            coverAnimator.setDuration(1500);
            coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
            coverAnimator.setRepeatMode(ValueAnimator.RESTART);
            coverAnimator.setInterpolator(new LinearInterpolator());
        }
        coverAnimator.start();
    }

    public void stopRotateAnimation(View view) {
        if (coverAnimator != null) {
            // cancel stops the rotation at its current angle, and dropping the animator lets the
            // next start target a new view.
            coverAnimator.cancel();
            coverAnimator = null;
        }
        // clearAnimation removes any view Animation; it does not touch the property animator
        // cancelled above.
        view.clearAnimation();
    }
}
