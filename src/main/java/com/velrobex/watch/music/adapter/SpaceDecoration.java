/*
 * Spaces RecyclerView items evenly. Each item gets withSize on both sides and half of heightSize
 * above and below, so two neighbours together add up to a full heightSize gap. The first and last
 * items get a full heightSize at the outer edge instead, unless topSpace or bottomSpace is
 * nonzero.
 */
package com.velrobex.watch.music.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private int heightSize = 0;
    private int withSize = 0;
    private int topSpace;
    private int bottomSpace;

    public SpaceDecoration() {
    }

    public SpaceDecoration(int heightSize, int withSize) {
        this.heightSize = heightSize;
        this.withSize = withSize;
    }

    public SpaceDecoration(int heightSize, int withSize, int topSpace, int bottomSpace) {
        this.heightSize = heightSize;
        this.withSize = withSize;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull
            RecyclerView parent, @NonNull RecyclerView.State state) {
        int first       =  parent.getChildAdapterPosition(view);
        int count  = state.getItemCount() - 1;
        outRect.right = withSize;
        outRect.left = withSize;
        // With heightSize 20, inner items get 10 above and 10 below, so the gap between rows is
        // 20; integer division drops the odd unit, so 21 also gives 10.
        outRect.top = heightSize / 2;
        outRect.bottom = heightSize / 2;
        if (first == 0) {
            outRect.top = heightSize;
            if(topSpace !=0)
                outRect.top = topSpace;
        }

        // Not an else: in a one-item list both the first and last rules apply to the same item.
        if (first == count) {
            outRect.bottom = heightSize;
            if(bottomSpace !=0)
                outRect.bottom = bottomSpace;
        }

    }
}
