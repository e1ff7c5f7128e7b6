/*
 * Stacks a one-line search box above an AreaListView in a vertical layout and connects the two:
 * every edit of the box's text is handed to the list's searchAreaList. The list also owns item
 * selection, so callers register for picks through setOnItemSelectListener, which only forwards to
 * the list.
 */
package com.velrobex.watch.mine.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.widget.AreaListView;

/**
 * The area picker: a search box over the area list; typing filters the list by name, code,
 * number or pinyin.
 */
public class AreaSelectView extends LinearLayout {

    private final AreaListView areaListView;

    public AreaSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        EditText searchEdit = new EditText(context);
        searchEdit.setSingleLine();
        searchEdit.setHint(R.string.area_search_hint);
        addView(searchEdit, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        areaListView = new AreaListView(context);
        // Height 0 with weight 1 makes the list fill all the height left under the search box,
        // which keeps its wrapped height.
        addView(areaListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, whether typing or deleting, so the list is searched
                // again with the whole current text each time, not with the changed part.
                areaListView.searchAreaList(s.toString());
            }
        });
    }

    public void setOnItemSelectListener(AreaListView.OnItemSelectListener listener) {
        areaListView.setOnItemSelectListener(listener);
    }
}
