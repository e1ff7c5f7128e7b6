/*
 * Height picker dialog configured entirely through Builder, whose fields initView reads once at
 * creation. With units other than 1 it shows a single centimetre wheel built from builder.datas.
 * With units 1 it shows feet and inch wheels and converts the default from centimetres through
 * HeightUnit. Confirm reports the visible label and a height in centimetres to the builder's
 * OnSelectListener, while cancel dismisses first and then notifies. Wheel labels live in datas1,
 * datas2 and their adapters, while value1 and value2 hold the numeric feet and inches at each
 * wheel position.
 */
package com.velrobex.watch.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;
import com.velrobex.watch.widgets.utils.HeightUnit;
import com.velrobex.watch.widgets.wheel.SingleAdpter;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 自定义弹出对话框
 */
public class HeightPicker extends BasicDialog {
    private TextView mTitleTv, mConfirmTv, mCancelTv;
    private WheelPicker picker1, picker2;
    private FrameLayout pickerView;
    private View middleline;
    /**
     * Holds all configuration; its fields are read only during initView.
     */
    private Builder builder;
    private List<String> datas1 = new ArrayList<>();
    private List<String> datas2 = new ArrayList<>();
    /**
     * In imperial mode, value1 and value2 at index i hold the number shown at wheel position i.
     */
    private List<Integer> value1 = new ArrayList<>();
    private List<Integer> value2 = new ArrayList<>();

    private SingleAdpter adpter1;
    private SingleAdpter adpter2;
    private Locale locale;

    public HeightPicker(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected int setContainerView() {
        // A result of 0 skips BasicDialog's frame; onCreate inflates height_picker_layout itself.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.height_picker_layout, null);
        setContentView(rootView);
        initView(rootView);
    }

    private void initView(View rootView) {

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        // Stretches the content to the full screen width captured by BasicDialog.
        params.width = (int) getScreenWidth();
        rootView.setLayoutParams(params);
        locale = getContext().getResources().getConfiguration().locale;
        setCanceledOnTouchOutside(true);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mConfirmTv = (TextView) findViewById(R.id.tv_confirm);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        middleline = findViewById(R.id.middle_line);
        pickerView = (FrameLayout) findViewById(R.id.pickerView);

        picker1 = (WheelPicker) findViewById(R.id.data_picker1);
        picker2 = (WheelPicker) findViewById(R.id.data_picker2);

        adpter1 = new SingleAdpter();
        adpter2 = new SingleAdpter();

        picker1.setAdapter(adpter1, false);
        picker2.setAdapter(adpter2, false);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pickerView.getLayoutParams();
        // The wheel area takes 1/3.5 of the screen height.
        layoutParams.height = (int) (getScreenHeight() / 3.5f);
        pickerView.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(builder.title)) {
            mTitleTv.setText(builder.title);
            mTitleTv.setVisibility(View.VISIBLE);
        }
        // An empty confirm text also hides the button and the divider below, so setConfimListener
        // decides whether confirm appears at all.
        mConfirmTv.setText(TextUtils.isEmpty(builder.cfmText) ? "" : builder.cfmText);
        mCancelTv.setText(!TextUtils.isEmpty(builder.clText) ? builder.clText : "");

        // Either empty label hides the shared middle divider.
        if (TextUtils.isEmpty(builder.clText)) {
            middleline.setVisibility(View.GONE);
            mCancelTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(builder.cfmText)) {
            middleline.setVisibility(View.GONE);
            mConfirmTv.setVisibility(View.GONE);
        }

        // 1 为英制（英尺/英寸），其余为厘米
        if (builder.units != 1) {
            picker2.setVisibility(View.GONE);
            List<String> value = new ArrayList<>();
            List<String> temp = builder.datas;
            for (int i = 0; i < temp.size(); i++) {
                // Each entry gets the locale's cm suffix. The default gets the same suffix below,
                // so defult "170" selects only if "170" is in datas.
                value.add(temp.get(i) + HeightUnit.cmUnitStr(locale));
            }
            setDatas1(value);
            setSelectValue1(builder.defult + HeightUnit.cmUnitStr(locale));
        } else {
            List<String> temp1 = new ArrayList<>();
            // Feet run 1 to 8 (eight entries) and inches 0 to 11 (twelve entries).
            for (int i = 1; i < 9; i++) {
                value1.add(i);
                temp1.add(i + HeightUnit.ftUnitStr(locale));
            }

            List<String> temp2 = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                value2.add(i);
                temp2.add(i + HeightUnit.inUnitStr(locale));
            }
            setDatas1(temp1);
            setDatas2(temp2);
            // In this mode defult must parse as a float in centimetres; it is converted to whole
            // feet and inches for the two wheels.
            float selvalue = Float.parseFloat(builder.defult);
            int[] ftinsel = HeightUnit.cmToFtInInt(selvalue);
            setSelectValue1(ftinsel[0] + HeightUnit.ftUnitStr(locale));
            setSelectValue2(ftinsel[1] + HeightUnit.inUnitStr(locale));
        }

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, which receives an empty item and -1.
                dismiss();
                if (builder.onCancelClickListener != null) {
                    builder.onCancelClickListener.onClick(HeightPicker.this, "", -1);
                }
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.onClickListener != null) {
                    String item = picker1.getCurrentItem();
                    int index = picker1.getCurrPosition();
                    // Every branch below assigns value.
                    int value;
                    List<String> data = builder.datas;

                    // A visible second wheel marks imperial mode, as decided in initView.
                    if (picker2.getVisibility() == View.VISIBLE) { //单位英制，身高需要转为cm
                        // Wheel positions index the value lists, so feet position 2 gives 3 ft.
                        int ft = value1.get(picker1.getCurrPosition());
                        int in = value2.get(picker2.getCurrPosition());
                        value = HeightUnit.ftInToCmInt(ft, in);
                        item = item + " " + picker2.getCurrentItem();
                    } else {
                        // In metric mode the value is the builder.datas entry at the wheel
                        // position, parsed as an int, so entries must be whole-number strings;
                        // "170.5" would throw NumberFormatException.
                        value = Integer.parseInt(data.get(index));
                    }

                    builder.onClickListener.onClick(HeightPicker.this, item, value);
                }
            }
        });
    }

    private boolean isCHINESE(Locale locale) {
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }

    private void setSelectValue1(String value) {
        picker1.setValue(value);
    }

    private void setSelectIndex1(int index) {
        picker1.setPosition(index);
    }

    private void setSelectValue2(String value) {
        picker2.setValue(value);
    }

    private void setSelectIndex2(int index) {
        picker2.setPosition(index);
    }

    private void setDatas1(List<String> datas) {
        datas1.clear();
        datas1.addAll(datas);
        // The max index is size minus 1 and is set before the min of 0; an empty list gives a max
        // of -1.
        picker1.setMaxValue(datas.size() - 1);
        picker1.setMinValue(0);
        adpter1.setDatas(datas1);
    }

    private void setDatas2(List<String> datas) {
        datas2.clear();
        datas2.addAll(datas);
        picker2.setMaxValue(datas.size() - 1);
        picker2.setMinValue(0);
        adpter2.setDatas(datas2);
    }

    public interface OnSelectListener<T> {
        /**
         * item is the label text, and index carries the reported value: the height in cm on
         * confirm, or -1 on cancel.
         */
        void onClick(DialogInterface dialog, T item, int index);
    }

    public static final class Builder {
        private Context context;
        private CharSequence title, cfmText, clText;
        private String defult;
        private boolean canceledOnTouchOutside = true;
        private boolean backOutside = true;
        private OnSelectListener onClickListener;
        private OnSelectListener onCancelClickListener;
        private List<String> datas = new ArrayList<>();
        private int units;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDatas(List<String> datas) {
            // Keeps a reference to the caller's list rather than copying it.
            this.datas = datas;
            return this;
        }

        public Builder setDatas(String[] datas) {
            // Appends to the current list, so repeated calls, or a call after setDatas(List),
            // accumulate entries.
            for (String value : datas) {
                this.datas.add(value);
            }
            return this;
        }

        public Builder setUnits(int units) {
            // 1 selects feet and inches; any other value, including the default 0, selects
            // centimetres.
            this.units = units;
            return this;
        }

        public Builder setDefult(String defult) {
            // In metric mode this must textually match a datas entry; in imperial mode it must be
            // centimetres parsable as a float.
            this.defult = defult;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public HeightPicker.Builder setBackOutside(boolean backOutside) {
            this.backOutside = backOutside;
            return this;
        }

        public Builder setConfimListener(CharSequence text, OnSelectListener onClickListener) {
            // Empty or null text hides the confirm button.
            this.cfmText = text;
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setCancelListener(CharSequence text, OnSelectListener onClickListener) {
            this.clText = text;
            this.onCancelClickListener = onClickListener;
            return this;
        }

        public HeightPicker build() {
            return new HeightPicker(this);
        }
    }
}
