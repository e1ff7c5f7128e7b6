/*
 * Shows a grid of MDialBean dials, three per row, under a header built in code from a watch
 * preview image and a title line. The nested W3DailAdapter keeps the selected watch id, draws a
 * border on the dial whose id matches, and loads each dial picture through Glide as a circle.
 * Callers feed data with setDatas, mark the selection with setSelectWatchid, give the preview a
 * device with setWeaDevice and may scroll to a dial by id. Item taps go to the listener passed to
 * setOnItemClickListener.
 */
package com.velrobex.watch.smart.ui.dial.my;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.view.BorderImageView;
import com.velrobex.watch.smart.view.WatchImageView;
import com.velrobex.watch.widgets.textview.MediumBoldTextView;
import com.bralelio.net.model.watch.dial.MDialBean;
import com.alvivik.wear.model.WearDevice;

import java.util.List;
import java.util.Locale;

public class W3DailListView extends RecyclerView {

    private WatchImageView dialImageView;
    private W3DailAdapter w3DailAdapter;

    public W3DailListView(Context context) {
        super(context);
        initView(context);
    }

    public W3DailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public W3DailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the header by hand. In the layout params, -1 and -2 are MATCH_PARENT and
     * WRAP_CONTENT, so the header spans the width and fits its content. The preview image sits 22
     * dp below the top, and the title is inset 12 dp on each side and padded 12 dp inside.
     */
    private void initView(Context context){
        LinearLayout headView = new LinearLayout(context);
        headView.setOrientation(LinearLayout.VERTICAL);
        headView.setGravity(Gravity.CENTER);
        headView.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
        dialImageView = new  WatchImageView(context);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(-2,-2);
        imgLp.topMargin = dpTopx(22);
        headView.addView(dialImageView,imgLp);
        LinearLayout.LayoutParams t_lp = new LinearLayout.LayoutParams(-1,-2);
        t_lp.leftMargin = dpTopx(12);
        t_lp.rightMargin = dpTopx(12);
        int padding  = dpTopx(12);
        MediumBoldTextView textView =  new MediumBoldTextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(padding,padding,padding,padding);
        textView.setTextColor(Color.parseColor("#222222"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        headView.addView(textView,t_lp);
        textView.setText(getResources().getString(R.string.dial_install_title));


        // The adapter gets the header before it is set on the list; the grid uses 3 columns,
        // matching the span count passed to W3ItemDecoration.
        w3DailAdapter = new W3DailAdapter();

        GridLayoutManager gridLayoutManager =  new GridLayoutManager(context ,3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        this.addItemDecoration(new W3ItemDecoration(3, dimensionPixelSize, true));
        this.setLayoutManager(gridLayoutManager);
        w3DailAdapter.setHeaderView(headView);
        this.setAdapter(w3DailAdapter);


    }

    public void setDatas(List<MDialBean> mDialBeans){
        w3DailAdapter.setList(mDialBeans);
    }

    public void setSelectWatchid(int watchid){
        w3DailAdapter.setSelectWatchid(watchid);
    }

    public int getSelectWatchid(){
        return w3DailAdapter.getSelectWatchid();
    }

    public void setWeaDevice(WearDevice wearDevice){
        dialImageView.setDevice(wearDevice);
    }

    /**
     * 滚动到指定
     */
    public void scrollToWatchid(int watchid){
        // -1 is treated as no dial. An id not in the data also yields -1 from indexOfWatchid and
        // ends without scrolling; otherwise the scroll is posted to run 100 ms later.
        if(watchid == -1)  return;
        final int position = w3DailAdapter.indexOfWatchid(watchid);
        if(position == -1) return;
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollToPosition(position);
            }
        },100);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        w3DailAdapter.setOnItemClickListener(onItemClickListener);
    }
    /**
     * Decides by country code, not language: only a locale whose country is CN gives true, so
     * language zh with country TW gives false.
     */
    private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getCountry();
        if (language.equals("CN")) {
            return true;
        }
        return false;
    }

    /**
     * Converts dp to whole pixels: adding 0.5 before the int cast rounds positive values to
     * nearest. For example, 22 dp at density 2.75 is 60.5, plus 0.5 is 61.0, giving 61.
     */
    public int dpTopx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }

    /**
     * Binds MDialBean rows into my_dial_item_view; selectWatchid starts at 0 until
     * setSelectWatchid is called.
     */
    private class W3DailAdapter  extends BaseQuickAdapter<MDialBean, BaseViewHolder> {
        private int selectWatchid;
        public W3DailAdapter() {
            super(R.layout.my_dial_item_view);
        }

        public int getSelectWatchid() {
            return selectWatchid;
        }

        public void setSelectWatchid(int selectWatchid) {
            // Every row is redrawn, since both the previously selected row and the new one need
            // their border changed.
            this.selectWatchid = selectWatchid;
            this.notifyDataSetChanged();
        }

        /**
         * Scans the data list in order and returns the index of the first dial with the given
         * watch id, or -1 when none matches, including on an empty list.
         */
        public int indexOfWatchid(int watchid){
            List<MDialBean> mDialBeans = getData();
            for(int i =0;i<mDialBeans.size();i++){
                if(watchid==mDialBeans.get(i).getWatchid()){
                    return i;
                }
            }
            return -1;
        }
        @Override
        protected void convert(BaseViewHolder baseViewHolder, MDialBean MDialBean) {
            BorderImageView dialImage = (BorderImageView) baseViewHolder.findView(R.id.dial_imgview);
            TextView nameView = (TextView) baseViewHolder.findView(R.id.nameview);
            // Shows getName when isZh is true (country CN) and getEnname for every other locale.
            nameView.setText(isZh()?MDialBean.getName():MDialBean.getEnname());
            loadImage(MDialBean.getDial_img(),dialImage);
            dialImage.setBorderRadius(24);
            // Only the dial whose watch id equals the selected id gets a border; with the default
            // 0, none is shown unless some dial has id 0.
            dialImage.setShowBorder(selectWatchid==MDialBean.getWatchid());
        }

        private void loadImage(String url, ImageView dialImage) {
            // The placeholder shows while loading and the fallback when the url is null;
            // circleCrop cuts the loaded picture to a circle.
            Glide.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.dial_circimg_def)
                   .fallback(R.drawable.dial_circimg_def)
                    .circleCrop()
                    .into(dialImage);
        }
    }


    public class W3ItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public W3ItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Subtracting one skips the header at adapter position 0; the header and views with no
            // adapter position get no offsets.
            int position = parent.getChildAdapterPosition(view)-1; // item position
            if(position<0) return;
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spacing 30, 3 columns and edges included: columns 0, 1 and 2 get
                // left 30, 20, 10 and right 10, 20, 30, so every gap between and beside items is
                // 30. The first row also gets 30 on top, and every item gets 30 at the bottom.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 30 gives left 0, 10, 20 and right 20, 10, 0, so outer
                // sides are flush. Only rows after the first get a top margin, and no bottom
                // margin is set.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
