/*
 * Shows every dial under one market label as a paged list with pull-to-refresh and load-more. The
 * label id and title come from the Intent, and both refresh and load-more go through onLoadData,
 * which records the page and asks NineSDK for it with this activity as the callback. onSuccess
 * then replaces the list for page 1 or appends for later pages, keeps the next page in currpage,
 * and ends load-more at the last page. Tapping a row opens the dial details screen for its market
 * id.
 */
package com.velrobex.watch.smart.ui.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.market.AllDialListView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.dial.DialRows;
import com.bralelio.net.model.watch.dial.LableDial;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.List;

public class AllDialActivity extends ToolBarActivity implements OnRequestCallBack<LableDial>, SwipeRefreshLayout.OnRefreshListener {
    private int currpage = 1;
    private int currrows = 30;
    private int labelid;
    private AllDialListView listView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_all_dial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.alllist);
        showTextIconBack();
        setOnLeftClickListener(v -> onBackPressed());
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setTitleText(title);
        // The label arrives as a long extra that defaults to 0 when missing; it is narrowed to int
        // and any negative value is clamped to 0.
        labelid = (int) intent.getLongExtra("labelid", 0);
        labelid = labelid < 0 ? 0 : labelid;
        listView.setOnRefreshListener(this);
        // setRefreshing does not invoke the listener, so the spinner is turned on by hand and
        // onRefresh is called directly to fetch page 1.
        listView.setRefreshing(true);
        onRefresh();

        listView.getAdapter().getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests whatever page onSuccess last left in currpage.
                onLoadData(currpage, currrows);
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The extras match what DialDetailsActivity reads: a title string and an int
                // marketid.
                DialRows rows = (DialRows) adapter.getItem(position);
                FRouter.build("/watch/DialDetailsActivity")
                        .withString("title", rows.getWatchname())
                        .withInt("marketid", rows.getMarketid())
                        .navigation();
            }
        });

    }

    @Override
    public void onRefresh() {
        onLoadData(1, currrows);
    }

    private void onLoadData(int page, int row) {
        currpage = page;
        currrows = row;
        NineSDK.watch().getMarketLableDials(labelid, page, row, this);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onSuccess(LableDial res) {
        listView.setRefreshing(false);
        // The page number in the response overrides the one requested. Example: page 2 of 3
        // arrives with rows, so they are appended and currpage becomes 3, which equals totalpage,
        // and load-more is ended.
        currpage = res.getPage();
        int totalpage = res.getTotalpages();
        listView.getAdapter().getLoadMoreModule().loadMoreComplete();
        List<DialRows> rows = res.getRows();
        if (currpage > 1) {
            if (rows != null && rows.size() > 0) {
                listView.getAdapter().addData(rows);
                currpage++;
            }
        }
        if (currpage == 1) {
            // An empty or null first page leaves the current list as it is.
            if (rows != null && rows.size() > 0) {
                listView.setDatas(rows);
            }
        }

        if (currpage == totalpage) {
            listView.getAdapter().getLoadMoreModule().loadMoreEnd();
        }

    }

    @Override
    public void onFailed(int code, Throwable e) {
        // Only the load-more footer is switched to its failed state here.
        listView.getAdapter().getLoadMoreModule().loadMoreFail();
    }
}
