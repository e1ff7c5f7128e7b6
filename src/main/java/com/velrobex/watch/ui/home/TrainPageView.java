/*
 * Shows a horizontally scrolling row of three fixed sport images. initView inflates the layout,
 * gives the RecyclerView a horizontal LinearLayoutManager and a Decoration for spacing, then fills
 * an ItemsAdapter whose data items are drawable resource ids. Item clicks go through
 * setOnItemClickListener. That method works only after construction, because it delegates to the
 * adapter created in initView.
 */
package com.velrobex.watch.ui.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;

public class TrainPageView extends LinearLayout {
    private RecyclerView listView;
    private ItemsAdapter adapter;

    public TrainPageView(Context context) {
        super(context);
        initView(context);
    }

    public TrainPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context,R.layout.train_pages_view,this);
        listView= (RecyclerView) findViewById(R.id.page_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        int padding=getResources().getDimensionPixelSize(R.dimen.ui_12dp);
        // One dimension serves as the gap and as both end paddings. Each side of an inner item
        // gets padding/2, so two neighbours are separated by one full padding.
        listView.addItemDecoration(new Decoration(padding,padding,padding));
        listView.setLayoutManager(manager);
        adapter=new ItemsAdapter();
        // The order of these three calls fixes adapter positions 0, 1 and 2, which are the
        // positions an item click listener receives.
        adapter.addData(R.mipmap.sport_cyc_img);
        adapter.addData(R.mipmap.sport_run_img);
        adapter.addData(R.mipmap.sport_walk_img);
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Each data item is a drawable resource id, which convert shows in img_sport.
     */
    private class ItemsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder>{

        public ItemsAdapter() {
            super(R.layout.train_item_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            helper.setImageResource(R.id.img_sport, item);
        }
    }

    /**
     * Splits space evenly between neighbouring items and replaces the outer half-gap of the first
     * and last item with leftpadding and rightpadding.
     */
    public class Decoration extends RecyclerView.ItemDecoration {
        private int space=0;
        private int leftpadding= 0;
        private int rightpadding= 0;

        public Decoration(){
        }

        public Decoration(int space){
            this.space=space;
        }


        public Decoration(int space,int leftpadding,int rightpadding){
            this.space=space;
            this.leftpadding=leftpadding;
            this.rightpadding=rightpadding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // count is the last index. With 3 items and space 24, item 0 gets left=leftpadding and
            // right=12, item 1 gets 12 and 12, and item 2 gets left=12 and right=rightpadding.
            // With a single item, position 0 equals count 0, so both end paddings apply.
            int position = parent.getChildAdapterPosition(view);
            int count =state.getItemCount()-1;
            // 设置间距
            outRect.right = space / 2;
            outRect.left = space / 2;
            if (position == 0) {
                outRect.left = leftpadding;
            }
            if (position == count) {
                outRect.right = rightpadding;
            }
        }
    }

    public int dpTopx(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
