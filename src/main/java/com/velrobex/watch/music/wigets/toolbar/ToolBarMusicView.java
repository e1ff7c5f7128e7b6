/*
 * Builds a music-screen toolbar from the ms_toolbar_layout resource, with a left group (icon and
 * text), a center group (title and icon) and a right group (icon and two texts). Setters fill
 * single views and show them, while click listeners and enabled state attach to whole groups.
 * onMeasure keeps both side groups at one width. One shared animator spins whatever view is passed
 * to it.
 */
package com.velrobex.watch.music.wigets.toolbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrobex.watch.music.R;

public class ToolBarMusicView extends RelativeLayout {
  private ImageView leftIcon;
  private ImageView centerIcon;
  private TextView titleView;
  private ImageView rightIcon;
  private TextView leftText;
  private View leftGroup;
  private View centerGroup;
  private View rightGroup;
  private TextView rightLText;
  private TextView rightRText;

  public ToolBarMusicView(Context context) {
    super(context);
    initView(context);
  }

  public ToolBarMusicView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ToolBarMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Every constructor runs this before any setter can be called, since the fields are null until
   * the layout is inflated into this view. The right icon, right-left text and left text then
   * start GONE until their setters show them.
   */
  private void initView(Context context) {
    inflate(context, R.layout.ms_toolbar_layout, this);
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
    setRightIconVisibility(GONE);
    setRightTextVisibility(GONE);
    setLeftTextVisibility(GONE);
  }

  /**
   * After the normal pass, both side groups are given the width of the wider one. For example,
   * left 40px and right 96px both become 96px, so the center stays at the same offset from either
   * edge. Each pass measures the groups at their content width first, then measures again with the
   * new widths.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    RelativeLayout.LayoutParams lo = (LayoutParams) leftGroup.getLayoutParams();
    RelativeLayout.LayoutParams lo2 = (LayoutParams) rightGroup.getLayoutParams();
    // Both widths are reset because the previous pass left them fixed at the old maximum. Without
    // this the groups could never shrink, for example after the left text is hidden.
    lo.width = LayoutParams.WRAP_CONTENT;
    lo2.width = LayoutParams.WRAP_CONTENT;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int leftWidth = leftGroup.getMeasuredWidth();
    int rightWidth = rightGroup.getMeasuredWidth();
    int gone = Math.max(leftWidth, rightWidth);
    lo.width = gone;
    lo2.width = gone;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Like the other content setters, this also makes the view VISIBLE, undoing a GONE from initView
   * or from a visibility setter.
   */
  public void setLeftIcon(int resid) {
    leftIcon.setImageResource(resid);
    leftIcon.setVisibility(View.VISIBLE);
  }
  public void setCenterIcon(int resid) {
    centerIcon.setImageResource(resid);
    centerIcon.setVisibility(View.VISIBLE);
  }

  public void setLeftIconColor(int color) {
    leftIcon.setColorFilter(color);
  }

  public void setLeftIconVisibility(int visible) {
    leftIcon.setVisibility(visible);
  }

  public void setTitleText(CharSequence text) {
    titleView.setText(text);
  }

  public void setTitleTextColor(int color) {
    titleView.setTextColor(color);
  }

  public void setLeftText(CharSequence text) {
    leftText.setText(text);
    leftText.setVisibility(View.VISIBLE);
  }

  public void setLeftTextVisibility(int visibility) {
    leftText.setVisibility(visibility);
  }

  public void setLeftTextColor(int color) {
    leftText.setTextColor(color);
  }

  public void setRightIcon(int resid) {
    rightIcon.setImageResource(resid);
    rightIcon.setVisibility(View.VISIBLE);
  }

  public void setRightLText(CharSequence text) {
    rightLText.setText(text);
    rightLText.setVisibility(VISIBLE);
  }

  public void setRightRText(CharSequence text) {
    rightRText.setText(text);
    rightRText.setVisibility(VISIBLE);
  }

  /**
   * Only the right-left text takes the color; the right-right text keeps its own.
   */
  public void setRightTextColor(int color) {
    rightLText.setTextColor(color);
  }

  public void setRightIconVisibility(int visibility) {
    rightIcon.setVisibility(visibility);
  }

  /**
   * Affects only the right-left text; the right-right text keeps whatever visibility its setter
   * gave it.
   */
  public void setRightTextVisibility(int visibility) {
    rightLText.setVisibility(visibility);
  }

  public void setLeftEnabled(boolean enabled) {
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

  /**
   * Shows or hides the whole right group, the icon and both texts together.
   */
  public void setRightLayout(int visibility) {
    rightGroup.setVisibility(visibility);
  }

  public ImageView getRightIcon(){
    return  rightIcon;
  }

  /**
   * Shared by the start and stop methods; null until a rotation is built and again after each
   * stop.
   */
  private ObjectAnimator coverAnimator;

  /**
   * Turns the view from 0 to 359 degrees every 1500 ms at constant speed, without end (repeat
   * count -1 is INFINITE, mode 1 is RESTART). Only the first call after a stop builds the
   * animator, so later calls ignore the view argument and start the existing animator again.
   */
  public void startRotateAnimation(View view) {
    if (coverAnimator == null) {
      coverAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 359.0F});
      coverAnimator.setDuration(1500);
      coverAnimator.setRepeatCount(-1);
      coverAnimator.setRepeatMode(1);
      coverAnimator.setInterpolator(new LinearInterpolator());
    }
    coverAnimator.start();
  }

  /**
   * cancel leaves the rotation at the angle it had reached. Dropping the animator lets the next
   * start bind to a new view. clearAnimation clears only view animations, not this property
   * animator.
   */
  public void stopRotateAnimation(View view) {
    if (coverAnimator != null) {
      coverAnimator.cancel();
      coverAnimator = null;
    }
    view.clearAnimation();
  }
}
