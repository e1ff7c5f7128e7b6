/*
 * Shows the top charts in a pull-to-refresh list and opens a MusicListActivity for a tapped chart.
 * onLazyInitView shows the spinner and calls onRefresh. onRefresh asks MusicManager for the full
 * chart list, with this fragment as the callback. onSuccess replaces every row with the reply and
 * stops the spinner, while onFailed only stops the spinner and keeps the current rows. There is no
 * paging, so each refresh reloads the whole list.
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
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.adapter.MusicItemDecoration;
import com.velrobex.watch.music.adapter.MusicTopAdapter;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.ui.BasicMusicFragment;
import com.velrobex.watch.music.ui.MusicListActivity;

import java.util.List;

public class TopPageUiKit extends BasicMusicFragment implements OnMusicReqCallBack<List<TopListModel>>, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView listView;
    private MusicTopAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int setContentView() {
        return R.layout.fragment_list_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.swip_layout);
        listView = view.findViewById(R.id.listView);
        adapter = new MusicTopAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Side padding and divider height are rounded to whole pixels, while the bottom gap after
        // the last item is truncated from getDimension.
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
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped chart goes under "obj" with "page" set to 1; the recommend and singer
                // pages use 0 and 2.
                TopListModel model = (TopListModel) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), MusicListActivity.class);
                intent.putExtra("page", 1);
                intent.putExtra("obj", model);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        // setRefreshing(true) only shows the spinner, so onRefresh is called to actually start the
        // first load.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        MusicManager.music().getTopList(this);
    }

    @Override
    public void onSuccess(List<TopListModel> res) {
        refreshLayout.setRefreshing(false);
        // setList replaces the data, so repeated refreshes never duplicate charts.
        adapter.setList(res);
    }

    @Override
    public void onFailed(int code, Throwable e) {
        // The old rows stay visible on failure; only the spinner is stopped.
        refreshLayout.setRefreshing(false);
    }
}
