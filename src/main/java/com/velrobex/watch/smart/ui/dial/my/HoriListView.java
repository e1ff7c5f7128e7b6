/*
 * The constructors chain down to the three-argument one, so every entry point, from code or from
 * layout XML, installs a horizontal, non-reversed LinearLayoutManager.
 */
package com.velrobex.watch.smart.ui.dial.my;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A list that runs horizontally. */
public class HoriListView extends RecyclerView {
    public HoriListView(Context context) {
        this(context, null);
    }

    public HoriListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoriListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set here, so callers need not supply a layout manager; setting another one later
        // replaces it.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }
}
