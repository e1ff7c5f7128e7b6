/*
 * Base banner adapter that inflates each page from the bannerview layout and exposes its ImageView
 * through BannerImgHolder, leaving the binding of data to subclasses.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.smart.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public abstract class BannerImgAdapter<T> extends BannerAdapter<T, BannerImgAdapter.BannerImgHolder> {
    private int raduis;

    public BannerImgAdapter(List<T> mData) {
        super(mData);
    }

    @Override
    public BannerImgHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Re-read from R.dimen.dp30 every time a holder is created.
        raduis = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.dp30);
        // Passing the parent with attach false gives the row the parent's layout params while
        // letting the RecyclerView attach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bannerview, parent, false);
        BannerImgHolder holder = new BannerImgHolder(view);
        return holder;
    }


    public static class BannerImgHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerImgHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.bannerimg);
        }
    }
}
