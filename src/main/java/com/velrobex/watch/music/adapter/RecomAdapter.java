/*
 * Binds recommendation categories into rows: a background picture loaded by Glide from the model's
 * URL unchanged, plus the category name and description. Unlike the other adapters, no query
 * suffix is appended to the picture URL. Both the source and the transformed image are kept in
 * Glide's disk cache.
 */
package com.velrobex.watch.music.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.recom.RecomModel;

public class RecomAdapter extends BaseQuickAdapter<RecomModel, BaseViewHolder> {
    public RecomAdapter() {
        super(R.layout.recom_item_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecomModel item) {
        ImageView bgImageView = holder.findView(R.id.img_bg);
        TextView textView = holder.findView(R.id.label_text);
        TextView desView = holder.findView(R.id.des_text);
        Glide.with(getContext()).load(item.getPic())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(bgImageView);
        textView.setText(item.getCategoryname());
        desView.setText(item.getCategorydesc());
    }
}
