/*
 * Shows a fixed row of six DIAL.FONT_COLOR entries as tappable swatches in a horizontal list and
 * tracks which one is picked. ColorAdapter keeps the selected index and redraws every cell when it
 * changes, drawing a border behind the selected swatch. A tap updates that index first and then
 * forwards the click to the listener set from outside. setSelectColor maps a color code back to an
 * index, and getSelectItem returns the entry at the current index.
 */
package com.velrobex.watch.smart.ui.dial.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.DIAL;
import com.velrobex.watch.smart.ui.dial.my.HoriListView;

import java.util.ArrayList;
import java.util.List;

public class FontColorGroup extends HoriListView {


    public FontColorGroup(Context context) {
        super(context);
        initView(context);
    }

    public FontColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FontColorGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private ColorAdapter colorAdapter;
    private OnItemClickListener onItemClickListener;
    private List<DIAL.FONT_COLOR> colors;
    /**
     * One border drawable, set as the background of whichever cell is selected; convert clears it
     * on every other cell.
     */
    private Drawable backDrawble;

    private void initView(Context context) {
        colors = new ArrayList<>();
        colors.add(DIAL.FONT_COLOR.WIHTE);
        colors.add(DIAL.FONT_COLOR.BLACK);
        colors.add(DIAL.FONT_COLOR.GRAY);
        colors.add(DIAL.FONT_COLOR.GREEN);
        colors.add(DIAL.FONT_COLOR.RED);
        colors.add(DIAL.FONT_COLOR.BLUE);
        backDrawble = getResources().getDrawable(R.drawable.color_border_shape);
        // row becomes the horizontal gap and colun the vertical gap in Decoration.
        int row = getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        int colun = getResources().getDimensionPixelSize(R.dimen.decorn_colun_szie);
        addItemDecoration(new Decoration(row, colun));
        setAdapter(colorAdapter = new ColorAdapter());
        colorAdapter.setList(colors);
        colorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The selection is updated before the outside listener runs, so a listener that
                // calls getSelectItem already sees the tapped entry.
                colorAdapter.setSelectItem(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectColor(int color) {
        // An unknown code gives -1 from findIndex, so the first entry (index 0) is selected
        // instead.
        int index = colorAdapter.findIndex(color);
        colorAdapter.setSelectItem(index == -1 ? 0 : index);
    }

    public DIAL.FONT_COLOR getSelectItem() {
        // selectItem starts at 0, so before any tap or setSelectColor this returns the first
        // entry.
        return colorAdapter.getItem(colorAdapter.getSelectItem());
    }

    private class ColorAdapter extends BaseQuickAdapter<DIAL.FONT_COLOR, BaseViewHolder> {

        public ColorAdapter() {
            super(R.layout.font_color_group);
        }

        private int selectItem;

        public int getSelectItem() {
            return selectItem;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
            // Rebinds all cells so the border moves off the previous cell and onto the new one.
            notifyDataSetChanged();
        }

        public int findIndex(int code) {
            int index = -1;
            List<DIAL.FONT_COLOR> list = getData();
            int count = list.size();
            // There is no early exit: if several entries share a code, the last match wins; with
            // no match, -1 is returned.
            for (int i = 0; i < count; i++) {
                if (list.get(i).getCode() == code) {
                    index = i;
                }
            }
            return index;
        }

        @ Override
        protected void convert(BaseViewHolder helper, DIAL.FONT_COLOR item) {
            ImageView colorImg = helper.findView(R.id.color_img);
            int position = getItemPosition(item);
            // The first cell uses its own image; every other cell uses a shape that is tinted
            // below with the entry's color.
            colorImg.setImageResource(position == 0 ? R.drawable.dial_font_white : R.drawable.color_shape);
            if (position != 0) {
                Drawable d = colorImg.getDrawable();
                // mutate gives this cell its own drawable state, so setting its color does not
                // recolor other cells that load the same resource.
                GradientDrawable gd = d != null ? (GradientDrawable) d.mutate() : null;
                if (gd != null) {
                    // Color.parseColor throws IllegalArgumentException if the entry's color string
                    // is not a valid color.
                    gd.setColor(Color.parseColor(item.getColor()));
                }
            }
            colorImg.setBackground(position == selectItem ? backDrawble : null);
        }
    }

    private class Decoration extends RecyclerView.ItemDecoration {

        private int rowSpace;
        private int columSpace;

        public Decoration(int rowSpace, int columSpace) {
            this.rowSpace = rowSpace;
            this.columSpace = columSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // count is the last adapter index. With rowSpace 20, inner cells get 10 on each side,
            // so neighbours sit 20 apart, while the first cell gets 20 on its left and the last
            // gets 20 on its right.
            int count = state.getItemCount() - 1;
            outRect.left = rowSpace / 2;
            outRect.right = rowSpace / 2;
            outRect.top = columSpace / 2;
            outRect.bottom = columSpace / 2;
            if (position == 0) {
                outRect.left = rowSpace;
                outRect.right = rowSpace / 2;
            }
            if (position >= count) {
                outRect.left = rowSpace / 2;
                outRect.right = rowSpace;
            }
        }
    }
}
