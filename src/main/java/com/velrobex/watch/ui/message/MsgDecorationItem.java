/*
 * Spaces the items of a vertical list with fixed left and right insets, and vertical gaps that add
 * up to one full spacing between neighbours.
 */
package com.velrobex.watch.ui.message;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MsgDecorationItem extends RecyclerView.ItemDecoration {

    private int lrSpace, tbSpace;

    public MsgDecorationItem(int lrSpace, int tbSpace) {
        this.lrSpace = lrSpace;
        this.tbSpace = tbSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int curPos = parent.getChildAdapterPosition(view);
        // Example with tbSpace 24: the first item gets top 24, inner edges get 12 each (adjacent
        // items are 24 apart), and the last gets bottom 24. An odd value like 25 halves to 12.
        int fCount = state.getItemCount() - 1;
        // Full spacing at the list edges, half spacing between items
        outRect.top = curPos == 0 ? tbSpace : tbSpace / 2;
        outRect.bottom = curPos == fCount ? tbSpace : tbSpace / 2;
        outRect.left = lrSpace;
        outRect.right = lrSpace;
    }
}
