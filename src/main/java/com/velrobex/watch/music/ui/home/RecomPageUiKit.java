/*
 * Shows the recommended categories in a pull-to-refresh vertical list and opens a
 * MusicListActivity for a tapped entry. The first fetch starts in onLazyInitView, which turns the
 * spinner on and calls onRefresh. Each refresh asks MusicManager for the categories, with this
 * fragment as the callback. onSuccess replaces the whole list and onFailed only stops the spinner.
 * Both do nothing once the fragment is no longer added.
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
import com.velrobex.watch.music.adapter.RecomAdapter;
import com.velrobex.watch.music.adapter.SpaceDecoration;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.ui.BasicMusicFragment;
import com.velrobex.watch.music.ui.MusicListActivity;

import java.util.List;

public class RecomPageUiKit extends BasicMusicFragment implements OnMusicReqCallBack<List<RecomModel>>, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recomListView;
    private RecomAdapter recomAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int setContentView() {
        return R.layout.fragment_list_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.swip_layout);
        recomListView = view.findViewById(R.id.listView);
        recomAdapter = new RecomAdapter();
        // getDimension returns float pixels and the cast drops the fraction, so 12.6 becomes 12.
        // The space value feeds three of the four SpaceDecoration arguments, and bottom_space
        // feeds the last.
        int with = (int) getResources().getDimension(R.dimen.space);
        int height = (int) getResources().getDimension(R.dimen.space);
        int bottom = (int) getResources().getDimension(R.dimen.bottom_space);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recomListView.addItemDecoration(new SpaceDecoration(with, height, height, bottom));
        recomListView.setLayoutManager(layoutManager);
        recomListView.setAdapter(recomAdapter);

        refreshLayout.setOnRefreshListener(this);
        recomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // getItem is untyped here, so the item is cast back to RecomModel. "page" is 0
                // here, where the top and singer pages send 1 and 2.
                RecomModel model = (RecomModel) adapter.getItem(position);
                Intent intent=new Intent(getActivity(), MusicListActivity.class);
                intent.putExtra("page",0);
                intent.putExtra("obj",model);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        // setRefreshing(true) only draws the spinner and does not call the refresh listener, so
        // onRefresh is invoked directly.
        refreshLayout.setRefreshing(true);
        onRefresh();

    }

    @Override
    public void onRefresh() {
        MusicManager.music().getCategorys(this);
    }

    @Override
    public void onSuccess(List<RecomModel> res) {
        // The reply can arrive after the fragment left its activity, and returning early leaves
        // the views untouched.
        if (!isAdded()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        recomAdapter.setList(res);
    }

    @Override
    public void onFailed(int code, Throwable e) {
        if (!isAdded()) {
            return;
        }
        refreshLayout.setRefreshing(false);
    }
}
