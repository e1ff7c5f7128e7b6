/*
 * Wraps a SwipeRefreshLayout and a RecyclerView backed by a MusicAdapter, and holds the paging
 * state for its host. The host registers a refresh listener, which enables the swipe, and may add
 * a load-more callback. It then calls onRefreshMusic, and results come back through setDatas or
 * isMoreLoad. Page starts at 1 with a fixed limit of 30; getOffset and load-more compute the
 * offset as (page - 1) * limit. The view also listens to player events so rows follow playback,
 * and a tap on the playing row goes straight to the play screen.
 */
package com.velrobex.watch.music.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.adapter.MusicAdapter;
import com.velrobex.watch.music.adapter.MusicItemDecoration;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.OnPlayMusicListener;
import com.velrobex.watch.music.service.PlayMode;
import com.velrobex.watch.music.ui.MusicPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class MusicListView extends LinearLayout implements OnPlayMusicListener {

    public interface OnLoadMoreCallBack {

        /**
         * page is 1-based and offset is the number of rows before that page.
         */
        void onLoadMore(int page, int limit, int offset);
    }

    private SwipeRefreshLayout swipLayout;
    private View loadingView;
    private RecyclerView listView;
    private MusicAdapter musicAdapter;
    private View emptyView;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private View rootView;

    /**
     * Next page to request; only isMoreLoad and setPage change it.
     */
    private int page = 1;
    private final int limit = 30;
    private int offset = 0;

    /**
     * Set by onRefreshMusic or setRefresh, and read and cleared by isMoreLoad to choose between
     * replacing and appending.
     */
    private boolean isRefresh;

    public MusicListView(Context context) {
        super(context);
        initView(context);
    }

    public MusicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = inflate(context, R.layout.music_list_view, this);
        swipLayout = rootView.findViewById(R.id.music_swiplayout);
        listView = rootView.findViewById(R.id.music_list_view);
        musicAdapter = new MusicAdapter();
        initAdapter(-1);
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.music_loading_view, listView, false);
        emptyView = inflater.inflate(R.layout.empty_view, listView, false);
        // The swipe stays disabled until setRefreshLoad supplies a listener, so a list without one
        // cannot be pulled.
        swipLayout.setEnabled(false);
        // Registered here and again on attach, and removed in onDetachedFromWindow.
        MTMusicPlayer.music().addOnPlayMusicListener(this);
    }

    public void initAdapter(int endBottom) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);

        int lrspace = getResources().getDimensionPixelSize(R.dimen.space);
        int line = getResources().getDimensionPixelSize(R.dimen.music_item_line);
        MusicItemDecoration decoration = new MusicItemDecoration()
                .setDividerColor(R.color.music_line_color).setPaddingLeft(lrspace).setPaddingRight(lrspace)
                .setDividerHeight(line).setEndPadingBottom(endBottom);
        listView.addItemDecoration(decoration);
        listView.setLayoutManager(manager);
        listView.setAdapter(musicAdapter);
    }

    public void setLoadMore(OnLoadMoreCallBack callBack) {
        // Load-more fires on its own near the end of the list, but not while the rows do not fill
        // the screen, so a short first page does not at once request page 2.
        musicAdapter.getLoadMoreModule().setAutoLoadMore(true);
        musicAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        musicAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is worked out again from the current page at each trigger. Page
                // advances only after a result that has more, so a failed load asks for the same
                // page again.
                offset = (page - 1) * limit;
                if (callBack != null) {
                    callBack.onLoadMore(page, limit, offset);
                }
            }
        });
    }

    /**
     * Handles each paged result. It first completes the footer; an empty batch then ends loading
     * and leaves the rows, the page and the refresh flag as they were. Example: a refresh response
     * with 30 rows and isMore true replaces the list, page goes from 1 to 2, and the next
     * load-more asks for offset 30. With isMore false the rows are added but the footer shows the
     * end and no more loads fire.
     */
    public void isMoreLoad(boolean isMore, List<Music> musics) {
        musicAdapter.getLoadMoreModule().loadMoreComplete();
        if (musics.size()==0) {
            musicAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (isRefresh) {
            setDatas(musics);
            isRefresh = false;
        } else {
            addDatas(musics);
        }
        if (isMore) {
            page++;
        } else {
            musicAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public void loadMoreFail() {
        musicAdapter.getLoadMoreModule().loadMoreFail();
    }

    /**
     * Does nothing without a listener; otherwise it calls the listener, shows the spinner and
     * marks the next result as a refresh.
     */
    public void onRefreshMusic() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
            swipLayout.setRefreshing(true);
            isRefresh = true;
        }
    }

    public void disRefresh() {
        swipLayout.setRefreshing(false);
    }

    public void switchDel(boolean isDel) {
        musicAdapter.setSwitchSelect(isDel);
    }

    public boolean isSwitchSelect() {
        return musicAdapter.isSwitchSelect();
    }

    public List<Music> getDelSelectItems() {
        return musicAdapter.getDelSelectItems();
    }

    /**
     * Removes the rows from the adapter and the same items from the player's list.
     */
    public void removeItems(List<Music> itemList) {
        musicAdapter.removeItems(itemList);
        MTMusicPlayer.music().deleteList(itemList);
    }

    public void delSelectItem() {
        removeItems(musicAdapter.getDelSelectItems());
    }

    public void selectAll(boolean isSelect) {
        musicAdapter.selectAll(isSelect);
    }

    public void setRefreshLoad(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        // Null clears the stored listener but leaves the swipe state as it was.
        if (this.onRefreshListener == null) return;
        swipLayout.setEnabled(true);
        swipLayout.setOnRefreshListener(this.onRefreshListener);
    }

    public void setDatas(List<Music> datas) {
        musicAdapter.setList(datas);
    }

    public void addDatas(List<Music> datas) {
        musicAdapter.addData(datas);
    }

    public List<Music> getDatas() {
        return musicAdapter.getData();
    }

    public void notifyDataSetChanged() {
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
    }

    public void clearData() {
        musicAdapter.setNewInstance(new ArrayList<>());
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        // Values below 1 are ignored, so the derived offset never goes below 0.
        if (page < 1) return;
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Recomputes and stores the offset from page, replacing any value given through setOffset.
     */
    public int getOffset() {
        offset = (page - 1) * limit;
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRefresh(boolean refresh) {
        this.isRefresh = refresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * Wraps the host's listener. Outside select mode, a tap on the track now playing opens the
     * player directly and the host is not called. The cast needs the view's context to be an
     * Activity.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        musicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Music music = (Music) adapter.getItem(position);
                if (!musicAdapter.isSwitchSelect() && MTMusicPlayer.music().isPlaying(music)) {
                    Intent intent = new Intent(getContext(), MusicPlayActivity.class);
                    getContext().startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.in_from_up, R.anim.back_out);
                    return;
                }

                if (clickListener != null) {
                    clickListener.onItemClick(adapter, view, position);
                }
            }
        });
    }


    @Override
    public void onPlayMode(PlayMode mode) {

    }

    @Override
    public void onPrePlay() {

    }

    /**
     * Redraws every row when play state changes so that the playing marker follows the current
     * track; the other player events are ignored here.
     */
    @Override
    public void onPlay(boolean isPlaying, Music music) {
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNextPlay() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onProgress(long progress, long max) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError(int code, Throwable e) {

    }

    /**
     * Registers while attached; onDetachedFromWindow removes it, so a detached view gets no player
     * callbacks.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MTMusicPlayer.music().addOnPlayMusicListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MTMusicPlayer.music().removeOnPlayMusicListener(this);
    }

}
