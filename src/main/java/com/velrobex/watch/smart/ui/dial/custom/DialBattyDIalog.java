/*
 * Lets the user pick a battery style for the dial from a list of radio rows in the order black,
 * white, none. The caller sets the current style code with setBattyStyle and a listener before
 * showing, because onViewHolder builds the list and preselects the matching row once. Each row
 * click moves the radio selection and passes the chosen style and its label to the listener. The
 * adapter draws labels from its own array by position, so that array and listDatas must stay in
 * the same order.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;

public class DialBattyDIalog extends BasicDialog {
    private TextView mTitleTv;
    private ListView mListView;
    private BattyStyleAdapter adapter;
    private List<DIAL.BATTY_STYLE> listDatas;
    private OnItemClickListener onItemClickListener;
    private DIAL.BATTY_STYLE battyStyle;

    public DialBattyDIalog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.dial_batty_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The dialog width is the screen width less 76 dp.
        params.width = (int) (getScreenWidth() - dp2px(76f));
        view.setLayoutParams(params);
        mTitleTv = view.findViewById(R.id.title_text);
        mListView = view.findViewById(R.id.listview);
        adapter = new BattyStyleAdapter(getContext());
        mListView.setAdapter(adapter);
        listDatas = new ArrayList<>();
        listDatas.add(DIAL.BATTY_STYLE.BLACK);
        listDatas.add(DIAL.BATTY_STYLE.WHITE);
        listDatas.add(DIAL.BATTY_STYLE.NONE);
        adapter.setDatas(listDatas);
        // A null or unknown style gives -1, which selects row 1 (WHITE); setBattyStyle(0) maps to
        // NONE and selects row 2.
        int index = matchIndex(battyStyle);
        adapter.setSelectIndex(index == -1 ? 1 : index);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectIndex(position);
                DIAL.BATTY_STYLE item = (DIAL.BATTY_STYLE) parent.getItemAtPosition(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item,adapter.getLbael(position));
                }
            }
        });
    }

    /**
     * Matches by code rather than identity and returns the first list position with that code, or
     * -1.
     */
    private int matchIndex(DIAL.BATTY_STYLE style) {
        if (style == null) return -1;
        int index = -1;
        for (int i = 0; i < listDatas.size(); i++) {
            if (listDatas.get(i).getCode() == style.getCode()) {
                index = i;
                break;
            }
        }
        return index;
    }

    public interface OnItemClickListener {
        void onItemClick(DIAL.BATTY_STYLE bSty,String label);
    }


    /**
     * Keeps its own copy of the items and one selected position; redrawing after each change keeps
     * exactly one radio button checked.
     */
    private class BattyStyleAdapter extends BaseAdapter {
        private List<DIAL.BATTY_STYLE> datas;
        private int selectIndex;
        private String[] lables;

        public BattyStyleAdapter(Context context) {
            this.datas = new ArrayList<>();
            // Labels are indexed by row position, not by style code, and must follow the BLACK,
            // WHITE, NONE order used in onViewHolder.
            lables = new String[]{context.getString(R.string.batty_black), context.getString(R.string.batty_white), context.getString(R.string.batty_none)};
        }

        /**
         * Null is ignored; otherwise the items are copied, so later edits to the caller's list
         * don't reach the adapter.
         */
        public void setDatas(List<DIAL.BATTY_STYLE> datas) {
            if (datas == null) return;
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Valid only for positions 0 to 2, the length of the label array.
         */
        public String getLbael(int position) {
            return lables[position];
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row and the ViewHolder cached in its tag, inflating and tagging
            // only when no row is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.batty_style_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.lableView.setText(lables[position]);
            holder.rbtnCheck.setChecked(position == selectIndex);
            // The divider is hidden on the last row only.
            holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }

        private class ViewHolder {
            private View itemView;
            private TextView lableView;
            private RadioButton rbtnCheck;
            private View line;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                lableView = itemView.findViewById(R.id.lable_batty);
                rbtnCheck = itemView.findViewById(R.id.rbtn_check);
                line = itemView.findViewById(R.id.line);
            }
        }
    }

    public DialBattyDIalog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Converts the code through DIAL.BATTY_STYLE.getStyle, which may yield null; it must be called
     * before the dialog is shown to affect the preselection.
     */
    public DialBattyDIalog setBattyStyle(int style) {
        this.battyStyle = DIAL.BATTY_STYLE.getStyle(style);
        return this;
    }
}
