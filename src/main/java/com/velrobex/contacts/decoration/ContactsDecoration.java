/*
 * Spacing only, no drawing: getItemOffsets gives every row marginTop above it and the last row
 * endPadingBottom below it. Both start at 0 and are set by chained setters that return this.
 */
package com.velrobex.contacts.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contact list spacing: a gap above every row and extra room under the last one, in pixels.
 */
public class ContactsDecoration extends RecyclerView.ItemDecoration {

    private int marginTop;
    private int endPadingBottom;

    public ContactsDecoration setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    public ContactsDecoration setEndPadingBottom(int endPadingBottom) {
        this.endPadingBottom = endPadingBottom;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = marginTop;
        int position = parent.getChildAdapterPosition(view);
        // The last row is position itemCount - 1; e.g. with 5 contacts only position 4 gets the
        // extra bottom.
        outRect.bottom = position == state.getItemCount() - 1 ? endPadingBottom : 0;
    }
}
