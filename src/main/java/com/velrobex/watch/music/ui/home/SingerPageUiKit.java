/*
 * Lists singers in pages of 30 with pull-to-refresh and automatic load-more, and opens a
 * MusicListActivity for a tapped singer. onRefresh and the load-more listener both go through
 * getArtistsList. They share the page counter and the isRefresh flag, which onSuccess reads to
 * choose between replacing and appending. Refresh resets page to 1, and each successful reply that
 * reports more data advances it.
 */
package com.velrobex.watch.music.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.adapter.MusicItemDecoration;
import com.velrobex.watch.music.adapter.SingerAdapter;
import com.velrobex.watch.music.model.singer.Singer;
import com.velrobex.watch.music.model.singer.SingerModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.ui.BasicMusicFragment;
import com.velrobex.watch.music.ui.MusicListActivity;

public class SingerPageUiKit extends BasicMusicFragment implements OnMusicReqCallBack<SingerModel>, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView listView;
    private SingerAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-based page counter; only onRefresh resets it and only onSuccess advances it.
     */
    private int page = 1;
    private final int limit = 30;
    private String keyWord = "";
    /**
     * Set before every request, so onSuccess knows whether the reply starts a new list or extends
     * the current one.
     */
    private boolean isRefresh = false;

    @Override
    protected int setContentView() {
        return R.layout.fragment_list_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.swip_layout);
        listView = view.findViewById(R.id.listView);
        adapter = new SingerAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // getDimensionPixelSize rounds to whole pixels, while bottom is truncated from
        // getDimension by the cast.
        int lrspace = getResources().getDimensionPixelSize(R.dimen.space);
        int line = getResources().getDimensionPixelSize(R.dimen.music_item_line);
        int bottom = (int) getResources().getDimension(R.dimen.bottom_space);
        MusicItemDecoration decoration = new MusicItemDecoration()
                .setDividerColor(R.color.music_line_color)
                .setPaddingLeft(lrspace)
                .setPaddingRight(lrspace)
                .setDividerHeight(line)
                .setEndPadingBottom(bottom);
        listView.addItemDecoration(decoration);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, load-more does not fire while the loaded rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Marks the reply as an append, keeping page where the last success left it.
                isRefresh=false;
                getArtistsList();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Singer model = (Singer) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), MusicListActivity.class);
                intent.putExtra("page", 2);
                intent.putExtra("obj", model);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        // Showing the spinner does not call the listener, so onRefresh is called here to fetch the
        // first page.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getArtistsList();
    }

    private void getArtistsList() {
        // Offset counts items, not pages: page 1 gives offset 0 and page 3 gives 60.
        MusicManager.music().getArtists(limit, (page - 1) * limit, this);
    }

    @Override
    public void onSuccess(SingerModel res) {
        refreshLayout.setRefreshing(false);
        // Clears the footer's loading state before the result is applied.
        adapter.getLoadMoreModule().loadMoreComplete();
        // An empty page ends load-more and leaves the list as it was.
        if (res.getList().size() == 0) {
            adapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (isRefresh) {
            adapter.setList(res.getList());
        } else {
            adapter.addData(res.getList());
        }
        // page moves forward only when the reply reports more. Otherwise the footer shows the end
        // and auto-load stops.
        if (res.isMore()) {
            page++;
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void onFailed(int code, Throwable e) {
        refreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreComplete();
        // After a failure load-more is switched off, so reaching the list end no longer sends
        // requests.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
    }
}
