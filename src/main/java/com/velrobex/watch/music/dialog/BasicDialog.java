/*
 * Base dialog that can wrap a subclass's layout inside a shared dialog frame. In onCreate it
 * records the display size, asks the subclass for a layout id through setContainerView and, when
 * that id is non-zero, inflates the frame, applies any background set earlier, inflates the
 * subclass layout into the frame's ViewStub and hands the result to onViewHolder. The
 * onBackOutside flag controls both back-key and touch-outside cancelling, and helpers give screen
 * size, dp conversion and bottom placement.
 */
package com.velrobex.watch.music.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import com.velrobex.watch.music.R;

public abstract class BasicDialog extends Dialog {

    private View rootView;
    /**
     * Filled in onCreate; before that the screen size getters return 0.
     */
    private DisplayMetrics dm;
    private Drawable drawableBackground;
    /**
     * Starts true, so by default both back and outside touches close the dialog.
     */
    private boolean onBackOutside;

    public BasicDialog(Context context) {
        super(context, R.style.music_dialog_style);
        dm = new DisplayMetrics();
        onBackOutside = true;
    }
    
    public BasicDialog(Context context, int themeResId) {
        super(context, themeResId);
        dm = new DisplayMetrics();
        onBackOutside = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int layoutId = setContainerView();
        // A layout id of 0 skips the frame entirely and leaves the subclass to call setContentView
        // itself.
        if (layoutId != 0) {
            rootView = LayoutInflater.from(getContext())
                    .inflate(R.layout.dialog_layout, null);
            // setDrawableBackground must be called before creation to reach the frame; later calls
            // do not touch the inflated view.
            if (drawableBackground != null) {
                rootView.setBackground(drawableBackground);
            }
            ViewStub viewStub = rootView.findViewById(R.id.dialog_stubview);
            viewStub.setLayoutResource(layoutId);
            View containerview = viewStub.inflate();
            // Subclasses get the inflated inner layout here, before it is attached as content, to
            // find and fill their views.
            onViewHolder(containerview, savedInstanceState);
            setContentView(rootView);
        }
        // The outside-touch setting is read once here, so setOnBackOutside after creation only
        // changes back-key handling.
        setCanceledOnTouchOutside(onBackOutside);
    }

    protected abstract int setContainerView();


    public void setDrawableBackground(Drawable drawableBackground) {
        this.drawableBackground = drawableBackground;
    }

    protected float getScreenWidth() {
        return dm.widthPixels;
    }

    protected float getScreenHeight() {
        return dm.heightPixels;
    }

    protected void onViewHolder(View view, Bundle savedInstanceState) {
    }

    protected void setDefaultWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        // Gives a light dim of 15% behind a fully opaque dialog.
        lp.dimAmount = 0.15f;
        window.setAttributes(lp);
    }

    public BasicDialog setOnBackOutside(boolean onBackOutside) {
        this.onBackOutside = onBackOutside;
        return this;
    }
    
    @Override
    public void onBackPressed() {
        if (!onBackOutside) {
            return;
        }
        super.onBackPressed();
    }

    protected float dp2px(float dpValue) {
        // Uses system metrics, for example 10 dp on a density 2.0 screen gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                Resources.getSystem().getDisplayMetrics());
    }

    public void showBottom() {
        // Gravity and animation are set before show so the first display already slides in from
        // the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(
                R.style.BottomDialog_Anim);
        super.show();
    }

}
