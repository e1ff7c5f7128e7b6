/*
 * Builds activities on a shared toolbar layout: onCreate installs the toolbar frame, then inflates
 * the subclass's content into its container. The remaining methods pass styling and click
 * listeners straight to the toolbar view or its layout. Touch dispatch hides the soft keyboard
 * when the user taps outside the focused text field.
 */
package com.velrobex.watch.common.basic;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.gyf.immersionbar.ImmersionBar;
import com.velrobex.watch.common.R;
import com.velrobex.watch.widgets.toolbar.ToolBarLayout;
import com.velrobex.watch.widgets.toolbar.ToolBarView;

public abstract class ToolBarActivity extends BasicActivity {
    protected ToolBarView mToolBar;
    protected ToolBarLayout mToolBarLayout;
    protected FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar().init();
        setContentView(R.layout.basic_toolbar_layout);
        mToolBarLayout = findViewById(R.id.basic_bar_layout);
        mToolBar = findViewById(R.id.barview);
        container = findViewById(R.id.container_layout);
        // bindView runs after the toolbar fields are set, so subclasses may style the toolbar
        // there. Their own content is inflated only after it returns, so it cannot be found inside
        // bindView.
        int res = bindView(savedInstanceState);
        // The content is inflated with no parent, so layout params on the content layout's root
        // are not applied and the container's default params are used.
        View view = View.inflate(this, res, null);
        container.addView(view);
    }

    protected abstract int bindView(Bundle savedInstanceState);

    public void setContainerToScreen(){
        // The new params carry no layout rules, so any positioning the container had against other
        // views is dropped and it fills its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
    }

    @CallSuper
    protected void showTextIconBack(){
        // Shows the small back icon together with the localized back text.
        mToolBar.setLeftIcon(com.velrobex.watch.widgets.R.drawable.ic_small_back);
        mToolBar.setLeftIconVisibility(View.VISIBLE);
        showTextBack(getString(R.string.page_text_back));
    }

    protected void setLeftIconColor(@ColorInt int color){
        mToolBar.setLeftIconColor(color);
    }

    protected void setLeftTextColor(@ColorInt int color){
        mToolBar.setLeftTextColor(color);
    }

    protected void showTextBack(CharSequence charSequence){
        mToolBar.setLeftText(charSequence);
        mToolBar.setLeftTextVisibility(View.VISIBLE);
    }

    protected ToolBarView toobar(){
        return mToolBar;
    }

    protected ToolBarLayout toobarLayout(){
        return mToolBarLayout;
    }

    protected void setToobarTextColor(@ColorInt int color){
        // Applies one color to the left text, the left icon and the title.
        setLeftTextColor(color);
        setLeftIconColor(color);
        setTitleTextColor(color);

    }

    protected void setTooBarBackground(Drawable background){ mToolBarLayout.setBackground(background); }

    protected void setTooBarBackgroundColor(@ColorInt int color){ mToolBarLayout.setBackgroundColor(color); }

    protected void setTooBarBackgroundResource(@DrawableRes int resid){ mToolBarLayout.setBackgroundResource(resid); }

    protected void setRightRText(CharSequence charSequence){
        mToolBar.setRightRText(charSequence);
    }

    protected void setRightLText(CharSequence charSequence){
        // Writes the left-hand text slot of the right toolbar area.
        mToolBar.setRightLText(charSequence);
    }

    protected void setTitleText(CharSequence charSequence){
        mToolBar.setTitleText(charSequence);
    }

    protected void setTitleTextColor(@ColorInt int color){
        mToolBar.setTitleTextColor(color);
    }

    /**
     * Makes the same call as setLeftIcon.
     */
    protected void showBackIcon (@DrawableRes int resid){
        mToolBar.setLeftIcon(resid);
    }

    protected void setLeftIcon (@DrawableRes int resid){
        mToolBar.setLeftIcon(resid);
    }

    protected void setCenterIcon (@DrawableRes int resid){
        mToolBar.setCenterIcon(resid);
    }

    protected void setRightIcon (@DrawableRes int resid){
        mToolBar.setRightIcon(resid);
    }

    protected void setOnLeftClickListener(View.OnClickListener listener){
        mToolBar.setOnLeftClickListener(listener);
    }

    protected void setOnCenterClickListener(View.OnClickListener listener){
        mToolBar.setOnCenterClickListener(listener);
    }

    protected void setOnRightClickListener(View.OnClickListener listener){
        mToolBar.setOnRightClickListener(listener);
    }

    protected void setRightLayout(int visibility){
        mToolBar.setRightLayout(visibility);
    }

    @Override
    protected ImmersionBar initStatusBar() {
        // Transparent status bar with dark icons and a white navigation bar; keyboard handling by
        // the bar library is turned off.
        return ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true)
                .navigationBarColorInt(Color.WHITE)
                .keyboardEnable(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down is checked, so moves and lifts pass through untouched, and the event
        // is dispatched normally afterwards in every case.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View view = getCurrentFocus();
            boolean hideInput = isHideInput(view, ev);
            if(hideInput){
                // view is non-null here because isHideInput returns false for null.
                HideSoftInput(view.getWindowToken());
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its bounds in the
     * window. Example: a field at (100, 200) sized 300 by 80 spans x from 100 to 400 and y from
     * 200 to 280, so a tap at (50, 250) returns true. The comparisons are strict, so a tap exactly
     * on an edge counts as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev){
        if(v != null && (v instanceof EditText)){
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    private void HideSoftInput(IBinder token){
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if(token != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly opened it.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
