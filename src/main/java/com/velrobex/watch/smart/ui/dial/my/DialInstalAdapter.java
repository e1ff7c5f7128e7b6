/*
 * Binds the dials installed on the watch to list items showing a localized name, a preview, a
 * border on one selected position and, in delete mode, a delete icon. Selection is kept as a list
 * index in selectItem, not on the models. setSelectItem turns a watch id into that index by linear
 * search, and convert compares each item's position against it. setRect and switchDelModel set the
 * image shape and delete mode, and only switchDelModel redraws the list.
 */
package com.velrobex.watch.smart.ui.dial.my;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.view.BorderImageView;
import com.bralelio.net.model.watch.dial.InstallDial;

import java.util.List;
import java.util.Locale;

/**
 * 表盘已安装的适配器
 */
public class DialInstalAdapter extends BaseQuickAdapter<InstallDial, BaseViewHolder> {

    private Locale locale;
    private boolean isRect;
    /**
     * Index of the selected dial, or -1 after setSelectItem is given an unknown id. The start
     * value -2 matches no position and also differs from -1, so isSelectItem returns false for
     * every id until setSelectItem has been called.
     */
    private int selectItem = -2;
    private boolean switchDelModel;

    public DialInstalAdapter(Context context) {
        super(R.layout.my_dial_item_view);
        addChildClickViewIds(R.id.del_icon);
        // Needed so that item child-click listeners receive taps on del_icon.
        locale = context.getResources().getConfiguration().locale;
    }

    public void setRect(boolean isrect) {
        this.isRect = isrect;
    }

    @Override
    protected void convert(BaseViewHolder holder, InstallDial dial) {
        BorderImageView imageView = (BorderImageView) holder.findView(R.id.dial_imgview);
        ImageView delIconView = (ImageView) holder.findView(R.id.del_icon);
        TextView textView = (TextView) holder.findView(R.id.nameview);
        // Uses the Chinese name only when the locale's country is "CN", and the English name
        // otherwise.
        textView.setText(isZh(locale) ? dial.getWatchname() : dial.getWatchnameen());
        imageView.setBorderRadius(24);
        loadImage(dial.getPicurl(), imageView);
        // The selection follows the index, not the dial: if the list order changes without a new
        // setSelectItem call, the border stays on whichever dial now sits at that index.
        int index = getItemPosition(dial);
        boolean isSelect = selectItem == index;
        imageView.setShowBorder(isSelect);
        imageView.postInvalidate();
        // The delete icon is hidden on the selected dial and on every dial while delete mode is
        // off.
        delIconView.setVisibility(isSelect || !switchDelModel ? ViewGroup.GONE : ViewGroup.VISIBLE);
    }


    private void loadImage(String url, BorderImageView dialImage) {
        if (isRect) {
            Glide.with(getContext())
                    .asBitmap()
                    .load(url)
                    .placeholder(R.drawable.dial_rect_def_img)
                    .fallback(R.drawable.dial_rect_def_img)
                    .error(R.drawable.dial_rect_def_img)
                    .transform(new RoundedCorners(dialImage.dpTopx(24.0F)))
                    .into(dialImage);
        } else {
            Glide.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.dial_circimg_def)
                    .fallback(R.drawable.dial_circimg_def)
                    .error(R.drawable.dial_circimg_def)
                    .into(dialImage);
        }
    }

    public void switchDelModel(boolean del) {
        switchDelModel = del;
        notifyDataSetChanged();
    }

    public boolean isSwitchDelModel() {
        return switchDelModel;
    }

    //添加已安装表盘更新UI标记
    public void setSelectItem(int watchid) {
        // The first match wins. Example: with ids [7, 9, 9], setSelectItem(9) stores index 1. An
        // unknown id stores -1, which no position equals, so no border shows. The list is always
        // redrawn afterwards.
        List<InstallDial> dials = getData();
        int size = dials.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            InstallDial dial = dials.get(i);
            if (dial.getWatchid() == watchid) {
                index = i;
                break;
            }
        }
        selectItem = index;
        notifyDataSetChanged();
    }


    /**
     * Finds the index of the first dial with this id and compares it with the stored selection.
     * Example: with ids [7, 9] and selection 1, isSelectItem(9) is true and isSelectItem(7) is
     * false.
     */
    public boolean isSelectItem(int watchid) {
        List<InstallDial> dials = getData();
        int size = dials.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            InstallDial dial = dials.get(i);
            if (dial.getWatchid() == watchid) {
                index = i;
                break;
            }
        }
        return index == selectItem;
    }

    /**
     * Returns the list index of the first dial with this id, or -1 when there is none; it does not
     * read the selection.
     */
    public int getSelectWatchid(int watchid) {
        List<InstallDial> dials = getData();
        int size = dials.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            InstallDial dial = dials.get(i);
            if (dial.getWatchid() == watchid) {
                index = i;
                break;
            }
        }
        return index;
    }

    private boolean isZh(Locale locale) {
        String language = locale.getCountry();
        return language.equals("CN");
    }
}
