/*
 * Shows a dialog with a wheel picker filled from the gender string array, and reports the picked
 * index or a cancel through OnSelectListener. The setters only store fields, and onCreate reads
 * them when the dialog is first created, so they must be called before the first show. Cancel and
 * confirm share one listener type and are told apart by the type argument: -2 for cancel and -1
 * for confirm.
 */
package com.velrobex.watch.mine.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.mine.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.wheel.WheelAdapter;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import java.util.Arrays;
import java.util.List;

public class GenderDialog extends BasicDialog {


    private TextView titleView;
    private TextView mCancelTv,mConfirmTv;

    private OnSelectListener onCancelListener,onConfirmListener;
    private WheelPicker mWheelPicker;
    private GenderAdapter adapter;
    private String titleText,cancelText,confirmText;
    private int value;

    public GenderDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return 0;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.gender_select_view, null);
        setContentView(rootView);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)rootView.getLayoutParams();

        // Stretches the content to the width returned by getScreenWidth.
        params.width = (int) getScreenWidth();

        rootView.setLayoutParams(params);


        titleView = (TextView) findViewById(R.id.title_tv);
        View layoutcenter = findViewById(R.id.wheel_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutcenter.getLayoutParams();
        // The wheel area takes a fixed share of screen height: on a 1920-pixel display, 1920 / 3.5
        // = 548.57, cast down to 548 pixels.
        layoutParams.height = (int) (getScreenHeight()/3.5f);
        layoutcenter.setLayoutParams(layoutParams);
        mConfirmTv = (TextView) findViewById(R.id.tv_confirm);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mWheelPicker = (WheelPicker) findViewById(R.id.wheel_view);

        String genders[] = getContext().getResources().getStringArray(R.array.gender);
        List<String> gender = Arrays.asList(genders);

        adapter = new GenderAdapter(gender);

        mWheelPicker.setAdapter(adapter,true);

        // The title is blanked when unset, while cancel and confirm keep the layout's own text
        // unless a non-empty value was set.
        titleView.setText(TextUtils.isEmpty(titleText)? "":titleText);
        if(!TextUtils.isEmpty(cancelText)) mCancelTv.setText(cancelText);
        if(!TextUtils.isEmpty(confirmText)) mConfirmTv.setText(confirmText);

        // Preselects the stored index; value defaults to 0, the first array entry.
        mWheelPicker.scrollTo(value);

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses first, then reports empty data with type -2.
                if(onCancelListener !=null) onCancelListener.onClick(GenderDialog.this,"",-2);

            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports the wheel's current index, not its text, with type -1; the dialog is not
                // dismissed here.
                int position = mWheelPicker.getCurrPosition();
                if(onConfirmListener !=null) onConfirmListener.onClick(GenderDialog.this,position,-1);

            }
        });

    }

    public void setOnCancelListener(OnSelectListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnConfirmListener(OnSelectListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    @Override
    public void showBottom() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(com.velrobex.watch.widgets.R.style.BottomDialog_Anim);
        super.show();
    }

    /**
     * The data type varies by call: cancel passes a String and confirm an Integer, so the listener
     * is used raw to receive both.
     */
    public interface OnSelectListener<T> {

        void onClick(DialogInterface dialog, T data,int type);

    }

    private class GenderAdapter extends WheelAdapter{

        private List<String> datas;

        public GenderAdapter(List<String> list) {
            datas = list;
        }

        @Override
        public String getValue(int position) {
            // Out-of-range positions yield an empty string instead of throwing.
            if(position >=0 && position < datas.size()) return datas.get(position);
            return "";
        }

        @Override
        public int getPosition(String vale) {
            // A value not in the list (indexOf gives -1) maps to position 0.
            int index = datas.indexOf(vale);
            if(index <0) return 0;
            if(index >= datas.size()) return datas.size()-1;
            return index;
        }

        @Override
        public String getTextWithMaximumLength() {
            // Returns a fixed one-character string whatever the list holds.
            return "男";
        }
    }
}
