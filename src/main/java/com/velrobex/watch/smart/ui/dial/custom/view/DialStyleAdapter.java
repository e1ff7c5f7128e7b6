/*
 * Shows DialStyle thumbnails in a list and puts a check overlay on one selected position. Each row
 * renders its style through a DialStyleView. The overlay shape follows the device: rectangular for
 * W5 devices, circular otherwise. findIndex maps a style to a row by watch style so the layout can
 * select it.
 */
package com.velrobex.watch.smart.ui.dial.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.alvivik.wear.api.WBuild;

import java.util.List;

public class DialStyleAdapter extends BaseQuickAdapter<DialStyle, BaseViewHolder> {
    /**
     * -1 means no row is selected.
     */
    private int selectItem = -1;
    private Drawable circBorderDrawable;
    private Drawable rectBorderDrawable;
    public DialStyleAdapter(Context context) {
        super(R.layout.diy_dial_item_style);
        circBorderDrawable = context.getResources().getDrawable(R.drawable.circ_dial_border);
        rectBorderDrawable = context.getResources().getDrawable(R.drawable.rect_dial_border);
    }

    @Override
    protected void convert(BaseViewHolder holder, DialStyle dialStyle) {
        DialStyleView dialStyleView = (DialStyleView) holder.findView(R.id.style_item);
        dialStyleView.setRadius(24);
        dialStyleView.setWatchStyle(dialStyle);
        ImageView imageView = (ImageView) holder.findView(R.id.check);
        // The row's position is looked up from its item and compared with the selected position.
        int pos = getItemPosition(dialStyle);
        imageView.setVisibility(pos == selectItem ? View.VISIBLE : View.GONE);
        imageView.setImageDrawable(WBuild.isW5Watch(dialStyle.getDeviceid()) ? rectBorderDrawable : circBorderDrawable);
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Rebinds every row, because both the old and the new selected rows change their overlay.
     */
    public void setSelectItem(int position) {
        this.selectItem = position;
        notifyDataSetChanged();
    }

    /**
     * Returns the first row whose watch style matches, ignoring the device and all other fields.
     * Returns -1 when nothing matches or the list is empty.
     */
    public int findIndex(DialStyle dialStyle) {
        int index = -1;
        List<DialStyle> dialStylen = getData();
        int count = dialStylen.size();
        for (int i = 0; i < count; i++) {
            DialStyle sytle = dialStylen.get(i);
            if (sytle.getWatchstyle() == dialStyle.getWatchstyle()) {
                index = i;
                break;
            }
        }
        return index;
    }
}
