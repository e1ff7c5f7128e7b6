/*
 * Base for the library's dialogs. onCreate records the display size and asks the subclass for a
 * layout through setContainerView. When that layout is nonzero, it is wrapped in a shared frame
 * and the inflated view is handed to onViewHolder for listener setup. onCreate reads the
 * background and onBackOutside only once, so setDrawableBackground and setOnBackOutside must be
 * called before the dialog is first created to affect the frame or touch-outside cancelling.
 * onBackPressed reads onBackOutside again at each press. Subclasses also get screen-size and dp
 * conversion helpers and a bottom-anchored show.
 */
package com.velrobex.watch.widgets.dialog;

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

import com.velrobex.watch.widgets.R;

/**
 * @Description: 定义一个动态加载布局的基础dialog
 */
public abstract class BasicDialog extends Dialog {
    /**
     * Filled in onCreate, so getScreenWidth and getScreenHeight return 0 if called before the
     * dialog is created.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private Drawable drawableBackground;
    private View rootView;
    /**
     * When false, the back key is ignored and touches outside the dialog do not cancel it.
     */
    private boolean onBackOutside = true;


    public BasicDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BasicDialog(Context context) {
        this(context, R.style.msg_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A result of 0 skips the shared frame entirely, leaving the subclass to set its own
        // content after super.onCreate.
        int layoutId = setContainerView();
        if (layoutId != 0) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout, null);
            if (drawableBackground != null) {
                rootView.setBackground(drawableBackground);
            }
            // The ViewStub is replaced by the subclass layout, and inflate returns that new view,
            // which is what onViewHolder receives.
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.dialog_stubview);
            viewStub.setLayoutResource(layoutId);
            View containerview = viewStub.inflate();
            onViewHolder(containerview, savedInstanceState);
            setContentView(rootView);
        }
        // Applied even when the layout is 0, so subclasses that build their own content still
        // follow onBackOutside.
        setCanceledOnTouchOutside(onBackOutside);
    }

    public void setDrawableBackground(Drawable drawableBackground) {
        this.drawableBackground = drawableBackground;
    }

    protected float getScreenWidth() {
        return dm.widthPixels;
    }

    protected float getScreenHeight() {
        return dm.heightPixels;
    }

    //剩下的一些操作，主要是在setContainerView加载布局后，对view添加的一些监听之类的
    protected void onViewHolder(View view, Bundle savedInstanceState) {
    }

    //设置要加载的布局view
    protected abstract int setContainerView();

    //设置 dialog 默认属性
    protected void setDefaultWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.15f;
        window.setAttributes(lp);
    }

    //设置点击空白是否关闭dialog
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

    protected float dp2px(float dp) {
        // Uses system-wide metrics rather than this window's; at density 2.0, 10 dp gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public void showBottom() {
        // Gravity and animation are set before show so that the very first appearance already
        // slides in at the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Anim);
        super.show();
    }

}
