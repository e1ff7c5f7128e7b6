/*
 * Single-column wheel picker dialog. The value list, title and initial selection are stored by
 * chained setters and pushed into the SingleViewPicker once in onCreate, so they must be set
 * before the dialog is first shown. Confirm passes the wheel's current text and index to
 * OnSelectItemListener, and cancel either calls a supplied listener or dismisses. onStart
 * stretches the window to the full screen width each time the dialog starts.
 */
package com.velrobex.watch.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;
import com.velrobex.watch.widgets.wheel.SingleViewPicker;

import java.util.List;

public class DataValuePicker extends BasicDialog {
    private TextView mTitleTv, mConfirmTv, mCancelTv;
    private SingleViewPicker mWheelView;
    private View middleline;
    private List<String> datas;
    private String titletext;
    private String selectValue = "";
    private DialogInterface.OnClickListener onCancelListener;
    private OnSelectItemListener onSelectItemListener;

    public DataValuePicker(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        // Returning 0 makes BasicDialog skip its frame; onCreate below sets this class's own
        // content view instead.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singel_picker_view);
        mTitleTv = (TextView) findViewById(R.id.sing_title_v);
        mConfirmTv = (TextView) findViewById(R.id.tv_confirm);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        middleline = findViewById(R.id.middle_line);
        mWheelView = (SingleViewPicker) findViewById(R.id.picker_view);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWheelView.getLayoutParams();
        // The wheel takes 1/3.5 of the screen height; a 1920 px tall screen gives 548 px after the
        // int cast.
        layoutParams.height = (int) (getScreenHeight() / 3.5f);
        mWheelView.setLayoutParams(layoutParams);

        // The title view keeps its layout default visibility unless a non-empty title was given.
        if (!TextUtils.isEmpty(titletext)) {
            mTitleTv.setText(titletext);
            mTitleTv.setVisibility(View.VISIBLE);
        }
        mWheelView.setDatas(datas);
        mWheelView.setSelectValue(selectValue);
        mCancelTv.setOnClickListener((v) -> {
            if (onCancelListener != null) {
                // The listener receives which = 0 and must dismiss the dialog itself; without a
                // listener the dialog dismisses directly.
                onCancelListener.onClick(this, 0);
            } else {
                dismiss();
            }
        });
        mConfirmTv.setOnClickListener((v) -> {
            if (onSelectItemListener != null) {
                // The dialog is not dismissed here; closing it is left to the listener.
                onSelectItemListener.onSelectItem(this, mWheelView.getCurrentItem(), mWheelView.getCurrentIndex());
            }
        });
    }

    public DataValuePicker setTitleText(String titletext) {
        this.titletext = titletext;
        return this;
    }

    public DataValuePicker setDatas(List<String> datas) {
        this.datas = datas;
        return this;
    }

    public DataValuePicker setSelectValue(String selectValue) {
        this.selectValue = selectValue;
        return this;
    }

    public DataValuePicker setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DataValuePicker setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.15f;
        // The width comes from the metrics captured in BasicDialog.onCreate, which runs before
        // onStart.
        lp.width = (int) getScreenWidth();
        window.setAttributes(lp);
    }

    /**
     * select item listener
     */
    public interface OnSelectItemListener {
        /**
         * item is the text shown in the wheel at confirm time, and index is its position in the
         * list passed to setDatas.
         */
        void onSelectItem(Dialog dialog, String item, int index);
    }
}
