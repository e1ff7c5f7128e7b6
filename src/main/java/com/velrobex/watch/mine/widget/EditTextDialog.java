/*
 * Shows a dialog with a title, one text field and cancel and confirm labels, set up through the
 * nested Builder, and returns the entered text through callbacks. build() hands the Builder to the
 * constructor, and onCreate later copies its fields into the views, so Builder changes made after
 * the dialog is first created are not applied. onCreate fills the display metrics before initView
 * uses them for the full-width layout. The dialog's own key listener decides whether the back key
 * closes it.
 */
package com.velrobex.watch.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;

public class EditTextDialog extends Dialog implements DialogInterface.OnKeyListener {

    /**
     * Callback that receives the dialog and a payload: confirm passes the field's text as a
     * String, and cancel passes null.
     */
    public interface OnClickListener<T> {
        void onClick(DialogInterface dialog, T data);
    }

    private Builder builder;
    private View mRootView;
    /**
     * Filled in onCreate from the default display; until then, width and height read as zero.
     */
    private DisplayMetrics dm = new DisplayMetrics();

    private TextView mTitleTv,mCancelTv,mConfirmTv;
    private EditText mInputEdt;
    private View middleline;

    private int maxLenght;
    private boolean backOutside;

    private DialogInterface.OnKeyListener mKeyListener;

    public EditTextDialog(Builder builder) {
        super(builder.context, R.style.msg_dialog_style);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, which sizes the root view from these metrics.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        mRootView = LayoutInflater.from(getContext()).inflate(com.velrobex.watch.mine.R.layout.edit_text_dialog, null);

        setContentView(mRootView);
        // Routes every key event through onKey below, so the back-key rule applies.
        setOnKeyListener(this);

        initView(mRootView);
    }

    protected void initView(View rootView) {

        setWindow();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)rootView.getLayoutParams();

        // The root takes the display's pixel width (for example, 1080 on a 1080-pixel-wide
        // display), so the content spans the screen.
        params.width = (int) getScreenWidth();

        rootView.setLayoutParams(params);

        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // Only stored here; onKey reads it on each back-key release.
        setBackOutside(builder.backOutside);

        mTitleTv = (TextView) findViewById(com.velrobex.watch.mine.R.id.title_tv);
        mInputEdt = (EditText) findViewById(com.velrobex.watch.mine.R.id.edit_edt);
        mConfirmTv = (TextView) findViewById(com.velrobex.watch.mine.R.id.tv_confirm);
        mCancelTv = (TextView) findViewById(com.velrobex.watch.mine.R.id.tv_cancel);
        middleline = findViewById(com.velrobex.watch.mine.R.id.middle_line);

        // The same hint text serves as both the hint and the initial content, so the field opens
        // already filled with it; null or empty gives a blank field.
        mInputEdt.setHint(TextUtils.isEmpty(builder.hintText) ? "" : builder.hintText);
        mInputEdt.setText(TextUtils.isEmpty(builder.hintText) ? "" : builder.hintText);

        String textcl =getContext().getString(R.string.dialog_text_cancel);
        String textcf =getContext().getString(R.string.dialog_text_confirm);
        // Confirm and cancel labels fall back to the shared string resources when the Builder
        // holds no text for them.
        mConfirmTv.setText(TextUtils.isEmpty(builder.cfmText)? textcf:builder.cfmText);
        mCancelTv.setText(TextUtils.isEmpty(builder.cancelText)? textcl:builder.cancelText);
        mTitleTv.setText(TextUtils.isEmpty(builder.title)? "":builder.title);

        initEvent();
    }

    protected void initEvent() {

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden first, using the clicked view's window token, before the
                // dialog is dismissed.
                hideInputView(getContext(),v);
                dismiss();

                // The listener runs after dismiss and receives null as its data.
                if(builder.onCancelClickListener !=null) builder.onCancelClickListener.onClick(EditTextDialog.this,null);

            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike cancel, confirm does not dismiss here; the listener receives the dialog
                // and the text as read at click time.
                hideInputView(getContext(),v);

                if(builder.onClickListener !=null){
                    String text = mInputEdt.getText().toString();
                    builder.onClickListener.onClick(EditTextDialog.this,text);
                }

            }
        });

    }

    public void setBackOutside(boolean backOutside) {
        this.backOutside = backOutside;
    }

    /**
     * Derived from dm, so it is zero until onCreate has run.
     */
    protected float getScreenWidth() {
        return dm.widthPixels;
    }

    protected float getScreenHeight() {
        return dm.heightPixels;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // When mKeyListener is set, it takes over all key handling and the back rule below is
        // skipped.
        if (mKeyListener != null) {
            return mKeyListener.onKey(dialog, keyCode, event);
        }
        // Only the release of back is handled. Returning true consumes it, so the dialog stays
        // open when backOutside is false; with the default true, false lets the dialog handle back
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            return !backOutside;
        }
        return false;
    }

    private void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Keeps the window fully opaque and dims the area behind it by a factor of 0.3.
        lp.alpha = 1.0f;
        lp.dimAmount = 0.3f;    // 设置背景透明
        window.setAttributes(lp);
    }

    /**
     * Collects texts, listeners and the two dismissal flags; both flags default to true.
     */
    public static final class Builder {
        private Context context;
        private OnClickListener onClickListener;
        private OnClickListener onCancelClickListener;
        private boolean canceledOnTouchOutside = true;
        private boolean backOutside = true;

        private CharSequence title, hintText,cfmText,cancelText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public boolean isBackOutside() {
            return backOutside;
        }

        public Builder setBackOutside(boolean backOutside) {
            this.backOutside = backOutside;
            return this;
        }

        public CharSequence getHintText() {
            return hintText;
        }

        public Builder setHintText(CharSequence hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Label and listener are set together; a null or empty label keeps the default confirm
         * string.
         */
        public Builder setConfimListener(CharSequence text,OnClickListener onClickListener) {
            this.cfmText = text;
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setCancelListener(CharSequence text,OnClickListener onClickListener) {
            this.cancelText = text;
            this.onCancelClickListener = onClickListener;
            return this;
        }

        public EditTextDialog build() {
            return new EditTextDialog(this);
        }

    }

    /**
     * Gravity and animation are applied before super.show, so the first display already appears at
     * the bottom.
     */
    public void showBottom() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Anim);
        super.show();
    }

    /**
     * Uses the given view's window token to ask the input method service to close the soft
     * keyboard for that window.
     */
    public  static void hideInputView(Context context,View view) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
