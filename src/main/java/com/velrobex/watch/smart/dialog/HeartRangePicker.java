/*
 * Two-wheel picker for a heart-rate bound: the first wheel picks upper or lower bound and the
 * second picks the bpm value. The second wheel's items depend on the first: value 1 shows 170–200
 * in steps of 10, and any other value shows 30–60. tempItems holds the list the second wheel
 * currently shows. item2Adapter keeps its own copy, so both are refreshed together whenever the
 * first wheel changes. On confirm, a RangeItem with type from the first wheel and value from the
 * second goes to OnSelectItemListener, and the dialog stays open.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.wheel.OnValueChangeListener;
import com.velrobex.watch.widgets.wheel.WheelAdapter;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class HeartRangePicker extends BasicDialog {
    private WheelPicker wheelPicker1;
    private WheelPicker wheelPicker2;
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;
    private CharSequence titleText;
    private DialogInterface.OnClickListener onCancelListener;
    private ItemsAdapter item1Adapter;
    private ItemsAdapter item2Adapter;
    /**
     * Entries of the first wheel, in the order of the heart_range1 array.
     */
    private List<RangeItem> rangItemer;
    /**
     * Always holds the same items as item2Adapter; confirm looks up the chosen entry here by the
     * second wheel's position.
     */
    private List<RangeItem> tempItems = new ArrayList<>();
    private List<RangeItem> highterItems;
    private List<RangeItem> lowerItems;
    private OnSelectItemListener onSelectItemListener;
    /**
     * Selection to restore; read only when the views are bound, so setRangeItem must come before
     * that.
     */
    private RangeItem defultItem;


    public HeartRangePicker(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.heart_picker_view;
    }

    @Override
    protected void onViewHolder(View root, Bundle savedInstanceState) {
        titleView = root.findViewById(R.id.heart_title);
        wheelPicker1 = root.findViewById(R.id.picker_item1);
        wheelPicker2 = root.findViewById(R.id.picker_item2);
        cancelView = root.findViewById(R.id.heart_cancel);
        confirmView = root.findViewById(R.id.heart_confirm);
        titleView.setText(titleText);
        String[] arr = getContext().getResources().getStringArray(R.array.heart_range1);
        rangItemer = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            // Entry i gets value 1-i, so the first entry is 1 (upper list), the second 0, the
            // third -1; only value 1 selects the upper list. This is the (value, valueUnit)
            // constructor, so type stays 0.
            rangItemer.add(new RangeItem(1-i, arr[i]));
        }
        item1Adapter = new ItemsAdapter(rangItemer);

        wheelPicker1.setAdapter(item1Adapter,false);
        String unit = getContext().getString(R.string.heart_rang_unit);
        lowerItems = new ArrayList<>();
        highterItems = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            // i runs 0..3, giving 170, 180, 190 and 200, each labelled through the heart_rang_unit
            // format.
            highterItems.add(new RangeItem(170+i*10,String.format(unit, (170+i*10)+"")));
        }
        for (int i = 0; i < 4; i++) {
            lowerItems.add(new RangeItem(30+i*10,String.format(unit, (30+i*10)+"")));
        }
        // The second wheel starts with the upper list, matching the first wheel's initial entry.
        tempItems.clear();
        tempItems.addAll(highterItems);
        wheelPicker2.setMaxValue(tempItems.size()-1);
        wheelPicker2.setMinValue(0);
        item2Adapter = new ItemsAdapter(tempItems);
        wheelPicker2.setAdapter(item2Adapter,false);


        if(defultItem != null){
            // Type 0 means lower bound, so the second wheel switches to the lower list before its
            // value is set; otherwise lable2 would not be found among the upper items.
            if(defultItem.getType() == 0){
                tempItems.clear();
                tempItems.addAll(lowerItems);
                wheelPicker2.setMaxValue(tempItems.size()-1);
                item2Adapter.setDatas(tempItems);
                item2Adapter.notifyDataSetChanged();
            }
            // The wheels are restored from the labels lable1 and lable2, which confirm fills with
            // the selected valueUnit strings, so a confirmed item can be passed back in unchanged.
            wheelPicker1.setValue(defultItem.getLable1());
            wheelPicker2.setValue(defultItem.getLable2());
        }

        wheelPicker1.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(WheelPicker picker, String oldVal, String newVal, int newPosition) {

                // newPosition indexes rangItemer directly. The second wheel's list is replaced
                // here, but its position is not reset.
                RangeItem p1Item = rangItemer.get(newPosition);
                tempItems.clear();
                tempItems.addAll(p1Item.getValue() == 1 ? highterItems : lowerItems);
                wheelPicker2.setMaxValue(tempItems.size()-1);
                item2Adapter.setDatas(tempItems);
                item2Adapter.notifyDataSetChanged();

            }
        });


        // 取消
        cancelView.setOnClickListener(v -> {
            // Cancel passes which 1 here; with no listener it dismisses.
            if(onCancelListener != null){
                onCancelListener.onClick(HeartRangePicker.this, 1);
            }else {
                dismiss();
            }
        });

        confirmView.setOnClickListener(v->{
            int code1 = wheelPicker1.getCurrPosition();
            int code2 = wheelPicker2.getCurrPosition();
            RangeItem adp1 = rangItemer.get(code1);
            RangeItem adp2 = tempItems.get(code2);
            // This is the (type, value) constructor: type takes the first wheel's value and value
            // takes the bpm. For example, the first entry with 180 gives type 1 and value 180.
            RangeItem item = new RangeItem(adp1.getValue(), adp2.getValue());
            item.setLable1(adp1.getValueUnit());
            item.setLable2(adp2.getValueUnit());
            if(onSelectItemListener != null){
                onSelectItemListener.onSelectItem(HeartRangePicker.this,item );
            }
        });
    }


    public HeartRangePicker setRangeItem(RangeItem defultItem) {
        this.defultItem = defultItem;
        return this;
    }

    public HeartRangePicker setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        return this;
    }

    public HeartRangePicker setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public HeartRangePicker setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 72dp.
        lp.width = (int) (getScreenWidth() - dp2px(72));
        window.setAttributes(lp);

    }


    /**
     * The adapter copies any list it is given, so later changes to the source list appear only
     * after setDatas.
     */
    private class ItemsAdapter extends WheelAdapter{
        private List<RangeItem> datas = new ArrayList<>();

        public ItemsAdapter(List<RangeItem> datas) {
            this.datas.addAll(datas);
        }

        public void setDatas(List<RangeItem> datas){
            this.datas.clear();
            this.datas.addAll(datas);
        }


        @Override
        public String getValue(int newPosition) {
            // Out-of-range positions produce empty text.
            if(newPosition < 0 || newPosition >= datas.size()){
                return "";
            }
            return datas.get(newPosition).getValueUnit();
        }

        /**
         * Linear search by valueUnit; a label that is not found maps to position 0.
         */
        @Override
        public int getPosition(String vale) {
            int code = -1;
            for (int i = 0; i < datas.size(); i++) {
                if(datas.get(i).getValueUnit().equals(vale)){
                    code = i;
                    break;
                }
            }
            if(code < 0){
                code = 0;
            }else if(code >= datas.size()){
                code = datas.size()-1;
            }
            return code;
        }

        @Override
        public String getTextWithMaximumLength() {
            return "200次/分钟";
        }
    }

    /**
     * Two two-argument constructors are told apart by the second parameter: (int, int) sets type
     * and value, while (int, String) sets value and valueUnit.
     */
    public static class RangeItem{
        private int type; // 0 下限， 1上限
        private int value; // 范围选择 具体的值。
        private String valueUnit; // 返回显示时 显示的字符串。
        /**
         * lable1 and lable2 hold the display text of the two wheels; onViewHolder uses them to
         * restore wheel positions from a previous result.
         */
        private String lable1;
        private String lable2;
        public RangeItem() {
        }

        public RangeItem(int type, int value) {
            this.type = type;
            this.value = value;
        }

        public RangeItem(int value, String valueUnit) {
            this.value = value;
            this.valueUnit = valueUnit;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getValueUnit() {
            return valueUnit;
        }

        public void setValueUnit(String valueUnit) {
            this.valueUnit = valueUnit;
        }

        public String getLable1() {
            return lable1;
        }

        public void setLable1(String lable1) {
            this.lable1 = lable1;
        }

        public String getLable2() {
            return lable2;
        }

        public void setLable2(String lable2) {
            this.lable2 = lable2;
        }
    }

    public interface OnSelectItemListener{

        void onSelectItem(Dialog dialog, RangeItem item);
    }
}
