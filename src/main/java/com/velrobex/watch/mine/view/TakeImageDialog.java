/*
 * Bottom sheet listing the choices from the take_pic_item string array, one text row each,
 * separated by LineDecoration lines. The constructor passes the layout manager, decoration and
 * adapter to SheetBottomListDialog and then fills the list. Callers receive taps through
 * setOnItemClickListener.
 */
package com.velrobex.watch.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.third.sharesdk.LineDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.widgets.dialog.SheetBottomListDialog;

import java.util.Arrays;
import java.util.List;

public class TakeImageDialog extends SheetBottomListDialog {
    private SelectImgAdater imgAdater;

    public TakeImageDialog(Context context) {
        super(context);
        imgAdater = new SelectImgAdater(context);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        // Both decoration sizes are given in dp and converted to pixels with dp2px.
        setItemDecoration(new LineDecoration((int) dp2px(12), (int) dp2px(1)));
        setLayoutManager(manager);
        setAdapter(imgAdater);

        String[] names = context.getResources().getStringArray(R.array.take_pic_item);
        List<String> items = Arrays.asList(names);
        // Rows follow the array's order, so a tapped position maps to the matching take_pic_item
        // entry.
        imgAdater.setList(items);
    }

    /**
     * Forwards to the adapter, so the listener receives the position of the tapped choice.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        imgAdater.setOnItemClickListener(listener);
    }

    private class SelectImgAdater extends BaseQuickAdapter<String, BaseViewHolder> {

        public SelectImgAdater(Context context) {
            super(R.layout.sele_img_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            // Each row shows its string in the textview of sele_img_item.
            TextView textView = holder.findView(R.id.textview);
            textView.setText(item);
        }
    }
}
