/*
 * Vertical list of MobleEditext rows for entering several phone numbers, each row stored in a
 * SparseArray under its position. Adding and removing rows go through notifyDataSetChanged, which
 * rebuilds the child views from that array so that keys, view tags and labels stay numbered in
 * order. Delete taps and text edits in any row are passed to the listeners set on this view with
 * the row's current position. A delete tap only reports; the row stays until removeItem is called.
 * One empty row is created at construction.
 */
package com.velrobex.contacts.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velrobex.contacts.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberView extends LinearLayout {

    /**
     * Format string from contacts_phone_lable; notifyDataSetChanged fills its first argument with
     * the 1-based row number.
     */
    private String lable;
    /**
     * After every notifyDataSetChanged, keys run 0..n-1 in child order; readers still go through
     * keyAt to map a position to a key.
     */
    private SparseArray<View> itemViews = new SparseArray<>();
    private OnDelClickListener onDelClickListener;
    private OnTextChangeListener onTextChangeListener;

    public PhoneNumberView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        lable = getResources().getString(R.string.contacts_phone_lable);
        // Starts with one empty row, so a newly created view already shows a numbered input.
        creaNewEditItem();
    }

    /**
     * Null or empty input leaves the current rows as they are. Otherwise all rows are dropped and
     * a new row is built for each number, and every add renumbers the whole list.
     */
    public void setDatas(String... numbers) {
        if (numbers == null || numbers.length == 0) {
            return;
        }
        itemViews.clear();
        removeAllViews();
        for (String num : numbers) {
            creaNewEditItem(num);
        }
    }

    public void setDatas(List<String> numbers) {
        if (numbers == null || numbers.size() == 0) {
            return;
        }
        itemViews.clear();
        removeAllViews();
        for (String num : numbers) {
            creaNewEditItem(num);
        }
    }

    public List<String> getDatas() {
        int count = itemViews.size();
        if (count <= 0) return new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int key = itemViews.keyAt(i);
            MobleEditext editext = (MobleEditext) itemViews.get(key);
            String text = editext.getText().toString();
            // Empty rows are skipped, so list indices need not match row positions: rows "" and
            // "555" give ["555"].
            if (!TextUtils.isEmpty(text)) {
                numbers.add(text);
            }
        }
        return numbers;
    }

    /**
     * Removes every empty row unless there is only one row, so a lone empty row stays. With two
     * rows that are both empty, both are removed and no rows are left.
     */
    public void trimList() {
        int count = itemViews.size();
        List<Integer> emptyKeys = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int key = itemViews.keyAt(i);
            MobleEditext editext = (MobleEditext) itemViews.get(key);
            String text = editext.getText().toString();
            if (TextUtils.isEmpty(text)) {
                emptyKeys.add(key);
            }
        }
        if (emptyKeys.size() > 0 && count > 1) {
            for (Integer keys : emptyKeys) {
                itemViews.remove(keys);
            }
            notifyDataSetChanged();
        }

    }

    public String[] getDataToArray() {
        List<String> nums = getDatas();
        String[] numbers = new String[nums.size()];
        nums.toArray(numbers);
        return numbers;
    }

    public CharSequence getItemText(int position) {
        // The position is an index resolved through keyAt, not a key. At or past the row count
        // this returns null.
        if (itemViews.size() <= 0 || itemViews.size() <= position) return null;
        int key = itemViews.keyAt(position);
        MobleEditext editext = (MobleEditext) itemViews.get(key);
        if (editext == null) return null;
        return editext.getText();
    }

    public void setItemText(int position, CharSequence text) {
        // Out-of-range positions are ignored without effect.
        if (itemViews.size() <= 0 || itemViews.size() <= position) return;
        int key = itemViews.keyAt(position);
        MobleEditext editext = (MobleEditext) itemViews.get(key);
        if (editext == null) return;
        editext.setText(text);
    }

    public boolean creaNewEditItem() {
        return creaNewEditItem(null);
    }

    public boolean creaNewEditItem(CharSequence defaultText) {
        MobleEditext mobleEditext = new MobleEditext(getContext());
        // Null or empty default text leaves the row blank; the method always returns true.
        if (!TextUtils.isEmpty(defaultText)) {
            mobleEditext.setText(defaultText);
        }
        addItemView(mobleEditext);
        return true;
    }

    public int getItemCount() {
        return itemViews.size();
    }

    private void addItemView(View childView) {
        // Keys stay 0..n-1 between calls, so the current size is the next free key: with rows 0
        // and 1, the new row gets key 2.
        int position = itemViews.size();
        itemViews.put(position, childView);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        removeItemView(position);
    }

    private void removeItemView(int position) {
        // An absent key leaves the array unchanged but the views are still rebuilt.
        itemViews.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Re-adds every row in key order with a 20 dp top margin, renumbers keys and tags from 0, and
     * refreshes each label. A row gets its TextWatcher only the first time it is laid out.
     */
    public void notifyDataSetChanged() {
        // All rows share one LayoutParams object in each pass.
        LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dpTopx(getContext(), 20), 0, 0);
        SparseArray<View> views = new SparseArray<>();
        int count = itemViews.size();
        // Every child is detached and then re-added in key order, which keeps the on-screen order
        // equal to the key order.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            int key = itemViews.keyAt(i);
            View view = itemViews.get(key);
            // Only a view with no tag gets a watcher, and every view gets a tag in this pass.
            // Later passes update only the tag, label and delete listener, so one edit is not
            // reported several times.
            boolean isNewRow = view.getTag() == null;
            view.setTag(i);
            if (view instanceof MobleEditext) {
                MobleEditext editext = (MobleEditext) view;
                editext.setLable(String.format(lable, "" + (i + 1)));
                editext.setDelOnClickListener(onDelClick);
                if (isNewRow) {
                    editext.addTextChangedListener(new OnTextChange(editext, onTextListener));
                }
            }
            views.put(i, view);
            addView(view, layoutParams);

        }
        // The old array is replaced by the renumbered one; after this, key i, tag i and label i +
        // 1 match for every row.
        itemViews.clear();
        itemViews = views;
    }

    /**
     * Empties only the array. Child views stay on screen until the next notifyDataSetChanged, and
     * until then getDatas returns an empty list.
     */
    public void clearItems() {
        itemViews.clear();
    }


    private int dpTopx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private final OnClickListener onDelClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // v is the row itself, because MobleEditext passes itself, so its tag is the row's
            // current position; the count is the number of rows before any removal.
            int position = (int) v.getTag();
            if (onDelClickListener != null) {
                onDelClickListener.onDelItem(getItemCount(), position);
            }
        }
    };

    /**
     * Shared by every row watcher. It reads onTextChangeListener at call time, so a listener set
     * after rows exist still receives edits.
     */
    private final OnTextChangeListener onTextListener = new OnTextChangeListener() {
        @Override
        public void onItemTextChanged(int position, CharSequence itemtext, List<String> allText) {
            if (onTextChangeListener != null) {
                onTextChangeListener.onItemTextChanged(position, itemtext, allText);
            }
        }
    };

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public interface OnDelClickListener {
        /**
         * count is the number of rows and position is the 0-based index of the tapped row.
         */
        void onDelItem(int count, int position);
    }

    public interface OnTextChangeListener {
        /**
         * allText is getDatas at the moment of the edit, so it leaves out empty rows and already
         * contains the new text.
         */
        void onItemTextChanged(int position, CharSequence itemtext, List<String> allText);
    }

    /**
     * Reports the row's current position, read from the view tag set in notifyDataSetChanged.
     */
    private class OnTextChange implements TextWatcher {
        private MobleEditext editext;
        private OnTextChangeListener listener;

        public OnTextChange(MobleEditext editext, OnTextChangeListener listener) {
            this.editext = editext;
            this.listener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (listener != null) {
                // Runs on every character change and builds a new getDatas list each time.
                listener.onItemTextChanged((int) editext.getTag(), s, getDatas());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
