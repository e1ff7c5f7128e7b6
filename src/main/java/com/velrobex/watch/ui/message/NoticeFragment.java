/*
 * Shows a paged notification list with pull-to-refresh and automatic load-more, and the fragment
 * is itself the request callback. A refresh asks for page 1, and a load-more asks for the page
 * stored in params, which onSuccess advances. Each response goes through formatRows, which drops
 * rows whose payload does not parse or lacks required fields. The result replaces the list for
 * page 1 and is appended for later pages. Tapping a row's update button opens a version dialog,
 * then a confirmation, and finally hands the download URL to the system with a view intent.
 */
package com.velrobex.watch.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.message.model.NoticItemModel;
import com.velrobex.watch.ui.message.model.NotifyModel;
import com.velrobex.watch.ui.mine.AppUptateManager;
import com.velrobex.watch.widgets.dialog.VersionDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.model.user.message.MessageParams;
import com.bralelio.net.model.user.message.NoticRows;
import com.bralelio.net.model.user.message.NotificationModle;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BasicFragment implements OnRequestCallBack<NotificationModle> {

    private RecyclerView mListView;
    private NoticeAdapter noticeAdapter;
    private SwipeRefreshLayout refreshLayout;
    private AppUptateManager uptateManager;
    private VersionDialog versionDialog;

    @Override
    protected int setContentView() {
        return R.layout.fragment_messge;
    }

    /**
     * Every request asks for this many rows.
     */
    private final int PAGE_SIZE = 20;
    /**
     * One params object is reused for every request, and between calls its page field holds the
     * next page to fetch.
     */
    private MessageParams params = new MessageParams();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.swip_layout);
        mListView = view.findViewById(R.id.listview);
        noticeAdapter = new NoticeAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        uptateManager = new AppUptateManager(getActivity());
        int space = getResources().getDimensionPixelSize(com.velrobex.watch.smart.R.dimen.dp12);
        mListView.addItemDecoration(new MsgDecorationItem(space, space));
        mListView.setAdapter(noticeAdapter);
        noticeAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, load-more is not triggered when the first page does not fill the screen.
        noticeAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        noticeAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page that onSuccess stored, not a recomputed one.
                getNotification(params.getPage());
            }
        });
        noticeAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // notify_up is the only child view NoticeAdapter registers, so only version rows reach
            // this dialog.
            NoticItemModel itemModel = (NoticItemModel) adapter.getItem(position);
            if (view1.getId() == R.id.notify_up) {
                showVersionDialog(itemModel.getAppVersion());
            }
        });
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setRefreshing(true);
        // setRefreshing(true) shows the spinner but does not call the listener, so the first load
        // is started by calling it directly.
        refreshListener.onRefresh();

    }

    private void showVersionDialog(APPVersion upt) {
        // Dismisses any earlier dialog first, so at most one version dialog is held and shown.
        if (versionDialog != null) {
            versionDialog.dismiss();
            versionDialog = null;
        }
        versionDialog = new VersionDialog(getActivity());
        versionDialog.setVersion("V" + upt.getVersion());
        versionDialog.setVsize(upt.getFilesize());
        versionDialog.setContentText(upt.getDupdatecontent());
        versionDialog.setOnCancelListener((dialog, which) -> {
            dialog.dismiss();
        });
        versionDialog.setOnCirmfListener((dialog, which) -> {
            dialog.dismiss();
            // A second, confirming dialog sits between the version dialog and the download. Only
            // its confirm button fires ACTION_VIEW with the download URL, leaving the system to
            // pick a handler.
            showMessageDialog(getString(R.string.update_up_title), getString(R.string.update_up_msg))
                    .setOnConfirmListener((dialogup, which2) -> {
                        dialogup.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(upt.getDownurl()));
                        startActivity(intent);
                    }).showBottom();
        });
        versionDialog.showBottom();
    }


    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getNotification(1);
        }
    };


    private void getNotification(int page) {
        // The customer and channel numbers are read from manifest meta-data on every request, then
        // page and size are set. The result arrives in onSuccess or onFailed.
        String cid = SystemUtil.getMetaData(getActivity(), "com.velrobex.appid");
        String chann = SystemUtil.getMetaData(getActivity(), "com.velrobex.channel");
        params.setCustomerno(cid);
        params.setDistributorno(chann);
        params.setPage(page);
        params.setPagesize(PAGE_SIZE);
        NineSDK.login().getNotificationList(params, this);
    }


    @Override
    public void onSuccess(NotificationModle res) {
        // Issues a user-info request with no callback before the page is handled.
        NineSDK.login().getUserinfo(null);
        refreshLayout.setRefreshing(false);
        int page = res.getPage();
        int totalpages = res.getTotalpages();
        List<NoticRows> rowsList = res.getRows();
        List<NoticItemModel> models = formatRows(rowsList);
        // Pages above 1 are appended, and page 1 replaces the whole list, so a refresh discards
        // pages loaded earlier.
        if (page > 1) {
            noticeAdapter.addData(models);
        } else {
            noticeAdapter.setList(models);
        }
        // At the last page (or past it, when there are none) the page number stays put and
        // load-more is marked finished; otherwise the next page is queued.
        if (page >= totalpages) {
            params.setPage(page);
            noticeAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            // Example: page 1 of 3 stores 2, so the next load-more asks for page 2. At page 3 the
            // stored page stays 3 and the footer shows the end.
            params.setPage(page + 1);
            noticeAdapter.getLoadMoreModule().loadMoreComplete();
        }

    }

    /**
     * Each item is created with its notifytype as the item type, so the adapter picks the matching
     * layout. A type 1 payload is parsed as APPVersion and kept only with a version and a date. A
     * type 2 payload is parsed as NotifyModel and kept only with a reply and a date. Rows of any
     * other type are dropped, so the list can be shorter than the page.
     */
    private List<NoticItemModel> formatRows(List<NoticRows> rows) {
        List<NoticItemModel> items = new ArrayList<>();
        for (NoticRows row : rows) {
            NoticItemModel item = new NoticItemModel(row.getNotifytype());
            item.setNotifyid(row.getNotifyid());
            item.setUserid(row.getUserid());
            item.setNotifytype(row.getNotifytype());
            item.setNotifydate(row.getNotifydate());
            item.setNotify(row.getNotify());
            if (row.getNotifytype() == 1) {
                APPVersion upt;
                try {
                    // Malformed JSON is caught and treated as null, so that row is skipped instead
                    // of failing the whole page.
                    upt = new Gson().fromJson(row.getNotify(), APPVersion.class);
                } catch (JsonParseException e) {
                    upt = null;
                }
                if (upt != null && upt.getVersion() != null && row.getNotifydate() != null) {
                    item.setAppVersion(upt);
                    items.add(item);

                }
            }
            if (row.getNotifytype() == 2) {
                NotifyModel notifyModel;
                try {
                    notifyModel = new Gson().fromJson(row.getNotify(), NotifyModel.class);
                } catch (JsonParseException e) {
                    notifyModel = null;
                }
                if (notifyModel != null && notifyModel.getReply() != null && row.getNotifydate() != null) {
                    item.setMsgModel(notifyModel);
                    items.add(item);
                }
            }
        }
        return items;
    }


    @Override
    public void onFailed(int code, Throwable throwable) {
        // Stops the spinner and lets load-more be tried again.
        refreshLayout.setRefreshing(false);
        noticeAdapter.getLoadMoreModule().loadMoreFail();
        // The throwable's message is shown to the user as an error toast.
        FToast.showWrong(getActivity(), throwable.getMessage());
    }


}
