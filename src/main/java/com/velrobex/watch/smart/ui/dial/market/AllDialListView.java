/*
 * Wraps a pull-to-refresh layout around a three-column vertical grid of AllDialAdapter cells, with
 * an empty view that the adapter shows when it has no rows. Callers attach the refresh callback
 * and item clicks through this view. They reach the adapter through getAdapter for everything
 * else, such as its load-more module or setRect.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.watch.dial.DialRows;

import java.util.List;

public class AllDialListView extends FrameLayout {

    private RecyclerView mListView;
    private AllDialAdapter dialAdapter;
    private SwipeRefreshLayout refreshView;
    private View emptyView;

    public AllDialListView(Context context) {
        super(context);
        initView(context);
    }

    public AllDialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AllDialListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.all_dial_list_view, this);
        refreshView = findViewById(R.id.refreshview);
        mListView = findViewById(R.id.listview);
        emptyView = View.inflate(context,R.layout.watch_empty_view,null);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        int row = getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        // The span count of 3 here must match the GridLayoutManager's column count, or the column
        // math in the decoration misplaces the gaps.
        mListView.addItemDecoration(new GridSpaceItemDecoration(3, row, true));
        mListView.setLayoutManager(manager);
        dialAdapter = new AllDialAdapter(context);
        dialAdapter.setEmptyView(emptyView);
        // Load more fires automatically when the list is scrolled to its end.
        dialAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, a first page too short to fill the screen does not trigger load more.
        dialAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mListView.setAdapter(dialAdapter);
    }

    public AllDialAdapter getAdapter() {
        return dialAdapter;
    }

    public void setDatas(List<DialRows> list) {
        // Replaces all rows; it does not stop the refresh spinner, which setRefreshing(false)
        // does.
        dialAdapter.setList(list);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        refreshView.setOnRefreshListener(onRefreshListener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshView.setRefreshing(refreshing);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        dialAdapter.setOnItemClickListener(onItemClickListener);
    }

    public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;//网格列数
        private int spacing;//间距
        private boolean includeEdge; //是否需要适配

        public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent
                , @NonNull RecyclerView.State state) {
            // 获取当前 item 在整体中的位置
            int position = parent.getChildAdapterPosition(view);
            // item 对应的列
            int column = position % spanCount;
            if (includeEdge) {//需要适配
                // With edges, spanCount 3 and spacing 30: columns 0, 1 and 2 get left 30, 20 and
                // 10 and right 10, 20 and 30, so every gap between cells and at both sides is 30.
                // Integer division rounds down when spacing is not a multiple of spanCount.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets top spacing, and every row gets bottom spacing, so rows
                // end up spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same example gives left 0, 10 and 20 and right 20, 10 and 0,
                // so there are gaps of 30 between cells and none at the sides; rows after the
                // first get top spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
