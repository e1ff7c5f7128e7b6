/*
 * Shows a dialog of checkable rows, one per entry of the alarm_repeat_arr string array, and
 * reports the checked row positions through listeners. A caller sets the first choice with
 * setSelectData. initData reads it when onViewHolder builds the views and copies it into the
 * adapter's own map of position to Boolean. Row clicks edit that map by grouping rules: positions
 * 0, 8, 9 and 10 exclude all others, while positions 1 to 7 combine with each other but not with
 * those. Confirm hands the adapter's checked positions to the confirm listener, and cancel
 * dismisses first and then calls the cancel listener with null.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlarmRepeatDialog extends BasicDialog {
    private TextView mTitleTv;
    private LinearLayout mListLayout;
    private ListView mListView;
    private View middleline;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private AlarmRepeatAdapter<Integer> adapter;
    /**
     * Row values: position i holds the integer i, so a row's value, its label index and its
     * position are the same number.
     */
    private List<Integer> datas = new ArrayList<>();
    /**
     * Initial selection as row positions; only initData reads it, so it must be set before
     * onViewHolder runs to have any effect.
     */
    private List<Integer> selectData = new ArrayList<>();

    private OnSingleListener cancelListener;
    private OnSingleListener confirmListener;

    @Override
    protected int setContainerView() {
        return R.layout.repeat_alarm_dialog;
    }

    @Override
    protected void onViewHolder(View container, Bundle savedInstanceState) {

        // Width is the screen width less dp2px(76), which leaves a margin at the sides; the cast
        // requires the parent to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.width = (int) (getScreenWidth() - dp2px(76));
        container.setLayoutParams(params);
        mTitleTv = (TextView) container.findViewById(R.id.title_text);
        mListLayout = (LinearLayout) container.findViewById(R.id.list_layout);
        mListView = (ListView) container.findViewById(R.id.listview);
        middleline = container.findViewById(R.id.middle_line);
        mCancelBtn = (TextView) container.findViewById(R.id.tv_cancel);
        mConfirmBtn = (TextView) container.findViewById(R.id.tv_confirm);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListLayout.getLayoutParams();
        // The list area is fixed at 59% of screen height, so a 2000 px tall screen gives 1180 px,
        // and longer lists scroll inside it.
        layoutParams.height = (int) (getScreenHeight() * 0.59f);
        mListLayout.setLayoutParams(layoutParams);
        // initData needs mListView and initEvent needs both buttons, so both run only after the
        // lookups above.
        initData();
        initEvent();
    }

    public AlarmRepeatDialog(Context context) {
        super(context);
    }

    protected void initData() {
        datas.clear();
        String[] repeats = this.getContext().getResources().getStringArray(R.array.alarm_repeat_arr);
        for (int i = 0; i < repeats.length; i++) {
            datas.add(i);
        }
        // Turns the selected positions into a map of position to true; duplicate positions
        // collapse into one entry.
        HashMap<Integer, Boolean> hasMap = new HashMap<>();
        if (selectData != null) {
            for (int n : selectData) {
                hasMap.put(n, true);
            }
        }

        adapter = new AlarmRepeatAdapter<>(datas, repeats, R.layout.repeat_item_view, hasMap);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    protected void initEvent() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses before notifying, and passes null rather than a list.
                AlarmRepeatDialog.this.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(AlarmRepeatDialog.this, null);
                }
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss, so closing the dialog is left to the listener; the
                // list is read from the adapter at click time.
                if (confirmListener != null) {
                    confirmListener.onClick(AlarmRepeatDialog.this, adapter.getSelectItems());

                }
            }
        });
    }

    /**
     * Copies the array into a new list, replacing any earlier selection rather than merging with
     * it.
     */
    public void setSelectData(int[] data) {
        List<Integer> datas = new ArrayList<>();
        for (int d : data) {
            datas.add(d);
        }
        this.selectData = datas;
    }

    public void setCancelListener(OnSingleListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(OnSingleListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Holds the live selection in hasMap, keyed by row position; the dialog only reads it back
     * through getSelectItems.
     */
    protected class AlarmRepeatAdapter<T extends Integer> extends BaseAdapter {
        private String[] repeats;
        private Map<Integer, Boolean> hasMap = new HashMap<>();
        private List<T> datas;
        private int layoutId;
        private List<Integer> singleClass = new ArrayList<>();
        private List<Integer> multClass = new ArrayList<>();

        public AlarmRepeatAdapter(List<T> data, int layoutId) {
            this.datas = data;
            this.layoutId = layoutId;
        }


        /**
         * Copies the incoming map so later clicks change only the adapter's copy, then fixes the
         * two click classes: 0, 8, 9 and 10 exclusive, 1 to 7 combinable.
         */
        public AlarmRepeatAdapter(List<T> data, String[] repeats, int layoutId, Map<Integer, Boolean> hasMap) {
            this.datas = data;
            this.layoutId = layoutId;
            this.repeats = repeats;
            if (hasMap != null) {
                this.hasMap.putAll(hasMap);
            }
            singleClass.add(0);
            singleClass.add(8);
            singleClass.add(9);
            singleClass.add(10);
            multClass.add(1);
            multClass.add(2);
            multClass.add(3);
            multClass.add(4);
            multClass.add(5);
            multClass.add(6);
            multClass.add(7);

        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Collects the values of rows whose entry is true and skips the false entries that clicks
         * leave behind. Order follows HashMap iteration, not row order.
         */
        public List<T> getSelectItems() {
            List<T> dataArr = new ArrayList<>();
            Iterator<Map.Entry<Integer, Boolean>> iterator = hasMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Boolean> entry = iterator.next();
                if (entry.getKey() != null && entry.getValue()) {
                    T t = (T) datas.get(entry.getKey());
                    dataArr.add(t);
                }
            }
            return dataArr;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The divider is hidden under the last row only.
            viewHolder.line.setVisibility(position == datas.size() - 1 ? View.GONE : View.VISIBLE);
            // Both the row and its radio button carry the position as tag, because the shared
            // listener reads it back to know which row was clicked.
            viewHolder.contentView.setTag(position);
            viewHolder.mRbtn.setTag(position);
            // Rows missing from the map show unchecked; the null check avoids unboxing a null
            // Boolean.
            viewHolder.mRbtn.setChecked(hasMap.get(position) != null ? hasMap.get(position) : false);
            viewHolder.contentView.setOnClickListener(listener);
            viewHolder.mRbtn.setOnClickListener(listener);
            int t = (int) datas.get(position);
            // The modulo keeps the label index inside the array; with the datas built in initData
            // it equals the position.
            viewHolder.mLfetText.setText(repeats[t % repeats.length]);

            return convertView;
        }

        /**
         * Sets every exclusive position to false instead of removing it, so those keys stay in the
         * map as false.
         */
        private void refreshSelect() {
            for (int n : singleClass) {
                hasMap.put(n, false);
            }
        }

        /**
         * Example: with 1 and 3 checked, clicking 0 clears the map and checks 0 alone; clicking 2
         * next sets 0, 8, 9 and 10 to false and checks 2. Clicking a checked exclusive row leaves
         * it checked, because the map was cleared before the toggle read it, while clicking a
         * checked row from 1 to 7 unchecks it.
         */
        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (int) v.getTag();
                if (singleClass.contains(p)) {
                    hasMap.clear();
                }
                if (multClass.contains(p)) {
                    refreshSelect();
                }
                boolean has = true;
                if (hasMap.get(p) != null && hasMap.get(p)) {
                    has = false;
                }
                hasMap.put(p, has);
                // Redraws all rows so that cleared entries lose their check marks.
                notifyDataSetChanged();
            }
        };

        protected class ViewHolder {
            private TextView mLfetText;
            private RadioButton mRbtn;
            private View itemView;
            private View line;
            private View contentView;


            public ViewHolder(View itemView) {
                this.itemView = itemView;
                contentView = itemView.findViewById(R.id.item_view);
                line = itemView.findViewById(R.id.line);
                mLfetText = (TextView) itemView.findViewById(R.id.left_text);
                mRbtn = (RadioButton) itemView.findViewById(R.id.rbtn_check);
            }
        }
    }


    /**
     * The dialog stores this listener as a raw type, so confirm delivers a list of Integer row
     * positions and cancel delivers null.
     */
    public interface OnSingleListener<T> {
        void onClick(DialogInterface dialog, List<T> selectItems);
    }
}
