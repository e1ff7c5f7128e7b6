/*
 * Shows picked images in a three-column grid of square cells, with a trailing "add" cell of item
 * type 0 and image cells of type 1 holding a path. New images are inserted at the front, so the
 * add cell stays last while it exists. Taps on a cell's delete view remove that image and bring
 * the add cell back when MAX_COUNT allows. Taps on the add cell and removals are passed to the
 * owner through OnClickItemListener. The owner calls unEnableAdd to drop the add cell and
 * getDataImges to read the paths.
 */
package com.velrobex.watch.ui.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.message.model.ImageModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ImgListView extends RecyclerView {

    /**
     * The remove handler restores the add cell only when the item count left after a removal is at
     * most this value.
     */
    public static final int MAX_COUNT = 4;
    private ImgAdapter imgAdapter;
    private GridLayoutManager layoutManager;
    private OnClickItemListener onClickItemListener;

    public ImgListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ImgListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImgListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(layoutManager);
        imgAdapter = new ImgAdapter();
        setAdapter(imgAdapter);
        // Seeds the list with the add cell, so the grid starts with one tappable cell and every
        // later image goes in ahead of it.
        imgAdapter.addData(new ImageModel(0));
        imgAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                if (view.getId() == R.id.del_img) {
                    adapter.removeAt(position);
                    // tc counts the items left, including the add cell if it is still present.
                    int tc = adapter.getData().size();
                    // Put the "add" cell back once there is room for another image
                    if (tc <= MAX_COUNT) {
                        // Only the last item is checked, because the add cell is always kept at
                        // the end. Example: four images and no add cell, delete one, so tc is 3
                        // and item 2 is an image, and the add cell goes in at index 3. With the
                        // add cell already last, nothing is added, so no duplicate appears.
                        if (imgAdapter.getData().get(tc - 1).getItemType() != 0) {
                            imgAdapter.addData(tc, new ImageModel(0));
                        }
                    }
                    if (onClickItemListener != null) {
                        onClickItemListener.onRemoveItem();
                    }
                } else if (view.getId() == R.id.add_view) {
                    if (onClickItemListener != null) {
                        onClickItemListener.onAddItem();
                    }
                }
            }
        });
    }

    /**
     * Index 0 puts the newest image first and leaves the add cell at the end.
     */
    public void addImgData(String pathStr) {
        ImageModel imageModel = new ImageModel(1);
        imageModel.setPathurl(pathStr);
        imgAdapter.addData(0, imageModel);
    }

    /**
     * Removes whatever item is last, which is the add cell while it exists, so no further add taps
     * are possible.
     */
    public void unEnableAdd() {
        int tc = imgAdapter.getData().size();
        int unint = tc - 1;
        imgAdapter.removeAt(unint);
    }

    /**
     * Collects the path of every non-add item in display order, newest first.
     */
    public List<String> getDataImges() {
        List<ImageModel> imageModels = imgAdapter.getData();
        List<String> resModels = new ArrayList<>();
        for (ImageModel imageModel : imageModels) {
            if (imageModel.getItemType() != 0) {
                resModels.add(imageModel.getPathurl());
            }
        }
        return resModels;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onAddItem();

        void onRemoveItem();
    }


    /**
     * Maps type 0 to the add layout and type 1 to the image layout, and registers both clickable
     * child views so their taps reach the handler set in initView.
     */
    private class ImgAdapter extends BaseMultiItemQuickAdapter<ImageModel, BaseViewHolder> {

        public ImgAdapter() {
            addItemType(0, R.layout.add_feed_img_view);
            addItemType(1, R.layout.feed_img_items);
            addChildClickViewIds(R.id.del_img);
            addChildClickViewIds(R.id.add_view);
        }

        @NotNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
            // The height is fixed once per created holder from the grid's current width. Example:
            // 900 px wide with 3 spans gives 300 px tall cells.
            ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
            // Square cells: height equals one column's width
            layoutParams.height = (layoutManager.getWidth()) / (layoutManager.getSpanCount());
            return baseViewHolder;
        }

        @Override
        protected void convert(@NotNull BaseViewHolder holder, ImageModel item) {
            // Only image cells load a picture, and the add cell keeps its static layout. Glide
            // shows the fallback drawable when the path is null.
            if (holder.getItemViewType() == 1) {
                ImageView imageView = holder.findView(R.id.img_view);
                Glide.with(getContext()).load(item.getPathurl())
                        .fallback(R.drawable.feed_add_img)
                        .into(imageView);
            }
        }


    }


}
