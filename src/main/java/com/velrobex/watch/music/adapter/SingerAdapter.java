/*
 * Binds singers into a pageable list, showing a Glide-loaded picture and the artist name in each
 * row. The des_text view is looked up but left unset, so it keeps whatever the layout defines. The
 * picture URL gets the same fixed query suffix as the song and top-list rows.
 */
package com.velrobex.watch.music.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.singer.Singer;

public class SingerAdapter extends BaseQuickAdapter<Singer, BaseViewHolder> implements LoadMoreModule {
    public SingerAdapter() {
        super(R.layout.singer_item_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Singer item) {
        ImageView iconView = holder.findView(R.id.icon_view);
        TextView nameView = holder.findView(R.id.name_view);
        TextView desView = holder.findView(R.id.des_text);
        Glide.with(getContext()).load(item.getPicUrl()+"?param=88y88")
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);
        nameView.setText(item.getArtistName());

    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
