/*
 * Lays out a weighted EditText and a padded cancel TextView in one horizontal row and turns the
 * input's events into OnSeachListener calls. Pressing the keyboard's search key calls onSearch
 * with the current text. Any edit that leaves the field empty calls onClear, including a
 * setText("") from code. The cancel text has no behaviour of its own; the click listener set
 * through setOnCancelListener decides what it does.
 */
package com.velrobex.watch.music.ui.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.music.R;

/**
 * The search bar of SearchMusicActivity: a one-line input that searches on the keyboard's search
 * key and clears the results when emptied, and a cancel word.
 */
public class SearchBarVIew extends LinearLayout {

    private final EditText searchInput;
    private final TextView cancelView;
    private OnSeachListener onSeachListener;

    public SearchBarVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchInput = new EditText(context);
        searchInput.setSingleLine(true);
        searchInput.setHint(R.string.music_search_hint);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with weight 1 gives the input all the width the cancel text does not use.
        addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cancelView = new TextView(context);
        cancelView.setText(R.string.music_search_cancel);
        // The same spacing on all four sides enlarges the cancel text's touch area.
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        cancelView.setPadding(space, space, space, space);
        addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for other actions, or when no listener is set, leaves the editor's
            // default handling in place.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || onSeachListener == null) {
                return false;
            }
            // The live Editable is passed as is, and may be empty: pressing search on an empty
            // field still calls onSearch.
            onSeachListener.onSearch(searchInput.getText());
            return true;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when a change ends at length 0; edits that leave text in the field do
                // not call onClear.
                if (s.length() == 0 && onSeachListener != null) {
                    onSeachListener.onClear();
                }
            }
        });
    }

    /**
     * Exposed so callers can set text, focus or the keyboard on the input directly.
     */
    public EditText getSearchInput() {
        return searchInput;
    }

    public void setOnCancelListener(OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setOnSeachListener(OnSeachListener onSeachListener) {
        this.onSeachListener = onSeachListener;
    }
}
