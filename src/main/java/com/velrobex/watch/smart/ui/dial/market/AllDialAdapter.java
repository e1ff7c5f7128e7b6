/*
 * Binds each DialRows row to a cell that shows the dial's name and picture, and supplies the
 * library's load-more helper. The name comes from getWatchname when the locale country is CN and
 * from getWatchnameen otherwise. The picture is loaded with Glide, using a square or round default
 * image chosen by isRect.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.watch.dial.DialRows;

import java.util.Locale;

public class AllDialAdapter extends BaseQuickAdapter<DialRows, BaseViewHolder> implements LoadMoreModule {

    /**
     * Read on each bind, so set it before rows are bound; cells already on screen keep their old
     * default image until they are rebound.
     */
    private boolean isRect;
    private Locale locale;

    public AllDialAdapter(Context context) {
        super(R.layout.alldial_item_view);
        // Captured once here, so a later locale change is not reflected.
        locale = context.getResources().getConfiguration().locale;
    }

    public void setRect(boolean rect) {
        isRect = rect;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DialRows bean) {
        ImageView dialImg = baseViewHolder.findView(R.id.dialimg);
        TextView dialName = baseViewHolder.findView(R.id.dialname);
        dialName.setText(isZh(locale) ? bean.getWatchname() : bean.getWatchnameen());
        loadImage(bean.getPicurl(), dialImg);
    }

    private void loadImage(String picurl, ImageView imageView) {
        // The same default image is shown while loading, when the URL is null, and when loading
        // fails.
        if (isRect) {
            Glide.with(getContext())
                    .load(picurl)
                    .placeholder(R.drawable.dial_rect_def_img)
                    .fallback(R.drawable.dial_rect_def_img)
                    .error(R.drawable.dial_rect_def_img)
                    .into(imageView);
        } else {
            Glide.with(getContext())
                    .load(picurl)
                    .placeholder(R.drawable.dial_circimg_def)
                    .fallback(R.drawable.dial_circimg_def)
                    .error(R.drawable.dial_circimg_def)
                    .into(imageView);
        }
    }

    private boolean isZh(Locale locale) {
        return locale.getCountry().equals("CN");
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // The library calls this to build the module returned by getLoadMoreModule.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
