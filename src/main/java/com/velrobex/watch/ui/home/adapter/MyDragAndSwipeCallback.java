/*
 * Narrows the library's drag callback by view type: the movement flags depend on the row's item
 * view type, and the move check accepts every target.
 */
package com.velrobex.watch.ui.home.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;
import com.chad.library.adapter.base.module.BaseDraggableModule;

/**
 * Card editing's drag: the cards move, the "hidden" group title and the empty-section rows can't
 * be picked up.
 */
public class MyDragAndSwipeCallback extends DragAndSwipeCallback {

    public MyDragAndSwipeCallback(BaseDraggableModule draggableModule) {
        super(draggableModule);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        if (type == CardEntity.GROUP_CARD || type == CardEntity.EMPTY_CARD) {
            // Zero drag flags and zero swipe flags mean these rows neither start a drag nor swipe
            // away, though a dragged card can still pass over them.
            return makeMovementFlags(0, 0);
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    /** A card may go over any row, the group title too: that is how it passes into the other group. */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return true;
    }
}
