/*
 * Draggable module that installs MyDragAndSwipeCallback as its touch callback and then builds the
 * ItemTouchHelper from that callback. The callback must be set first because the helper is created
 * from it.
 */
package com.velrobex.watch.ui.home.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;

public class MyDraggableModule extends BaseDraggableModule {

    public MyDraggableModule(BaseQuickAdapter<?, ?> adapter) {
        super(adapter);
        setItemTouchHelperCallback(new MyDragAndSwipeCallback(this));
        setItemTouchHelper(new ItemTouchHelper(getItemTouchHelperCallback()));
    }

}
