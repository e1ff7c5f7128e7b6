/*
 * Runs a music search in pages of 30, and each result row starts playback and opens the player
 * screen. onAttach registers this fragment with its host, which then sends queries through
 * OnSeachListener. onSearch clears the list, shows a loading view and requests the first page, and
 * load-more asks for later pages with the stored keyword. The page, keyWord and isRefresh fields
 * tell onSearchListener whether to replace or append. Rows redraw on player changes, and
 * onDestroyView drops the player listener and any pending request.
 */
package com.velrobex.watch.music.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.adapter.MusicAdapter;
import com.velrobex.watch.music.adapter.MusicItemDecoration;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.model.MusicFormat;
import com.velrobex.watch.music.model.search.SearchModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.net.request.ReqMusicTask;
import com.velrobex.watch.music.service.OnPlayMusicListener;
import com.velrobex.watch.music.service.PlayMode;
import com.velrobex.watch.music.ui.BasicMusicFragment;
import com.velrobex.watch.music.ui.MusicPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BasicMusicFragment implements OnSeachListener, OnPlayMusicListener {
    private RecyclerView listView;
    private MusicAdapter musicAdapter;
    private View loadingView;
    private View emptyView;
    /**
     * One-based page counter, reset by a new search and advanced only by a reply that reports more
     * results.
     */
    private int page = 1;
    private final int limit = 30;
    private String keyWord = "";
    private boolean isRefresh = false;
    /**
     * Latest request, kept so it can be cancelled when a newer search starts or the view is
     * destroyed.
     */
    private ReqMusicTask searchTask;

    @Override
    protected int setContentView() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.listView);
        musicAdapter = new MusicAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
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
        listView.setAdapter(musicAdapter);
        // Added here and removed in onDestroyView, so the player stops calling back once the view
        // is gone.
        MTMusicPlayer.music().addOnPlayMusicListener(this);
        // Both views are inflated once against the list without attaching, then swapped in as the
        // adapter's empty view.
        loadingView = getLayoutInflater().inflate(R.layout.music_loading_view, listView, false);
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, listView, false);
        musicAdapter.getLoadMoreModule().setAutoLoadMore(true);
        musicAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        musicAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reuses the stored keyword with isRefresh false, so the reply is appended at the
                // current page's offset.
                onSearch(keyWord, false);
            }
        });
        musicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Music music = (Music) adapter.getItem(position);
                // Playback of the whole result list starts at the tapped row only when that track
                // is not already playing. Tapping the current song just opens the player.
                if (!MTMusicPlayer.music().isPlaying(music)) {
                    MTMusicPlayer.music().onPlayMusic(musicAdapter.getData(), position);
                }
                Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_up, R.anim.back_out);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing ISearchUiKit gets this fragment as its listener; any other host
        // never delivers queries.
        if (context instanceof ISearchUiKit) {
            ((ISearchUiKit) context).setOnSearchListener(this);
        }
    }

    private void onStartSearch(CharSequence keyword) {
        onSearch(keyword, true);
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        TextView textView = loadingView.findViewById(R.id.msg_tv);
        textView.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.search_laoding_text));
        // The loading view is installed only if no empty view is set. onSearch calls onClear
        // first, which removes the previous one.
        if (!musicAdapter.hasEmptyView()) {
            musicAdapter.setEmptyView(loadingView);
        }
    }

    private void showEmptyView(String msg) {
        TextView textView = emptyView.findViewById(R.id.empty_tv);
        textView.setVisibility(View.VISIBLE);
        // The keyword is prefixed with ": " before it fills the format argument of the no-results
        // text.
        textView.setText(String.format(getString(R.string.search_no), (": " + msg)));
        musicAdapter.setEmptyView(emptyView);
    }

    private void onSearch(CharSequence key, boolean isRefresh) {
        // Flag, keyword and page are stored before the request, so the callback and later
        // load-more calls read the same values.
        this.isRefresh = isRefresh;
        keyWord = key.toString();
        if (isRefresh) {
            page = 1;
        }
        // Offset is (page - 1) * limit, e.g. page 2 gives offset 30. A request still under way is
        // cancelled, so its late reply never lands in the list of the new one.
        if (searchTask != null) searchTask.cancel();
        searchTask = MusicManager.music().search(key.toString(), limit, (page - 1) * limit, onSearchListener);
    }

    private OnMusicReqCallBack<SearchModel> onSearchListener = new OnMusicReqCallBack<SearchModel>() {
        @Override
        public void onSuccess(SearchModel res) {
            musicAdapter.getLoadMoreModule().loadMoreComplete();
            // An empty conversion shows the no-results view and ends load-more without touching
            // the list.
            List<Music> musics = MusicFormat.formatSearch(res.getList());
            if (musics.size() == 0) {
                showEmptyView(keyWord);
                musicAdapter.getLoadMoreModule().loadMoreEnd();
                return;
            }
            if (isRefresh) {
                musicAdapter.setList(musics);
            } else {
                musicAdapter.addData(musics);
            }
            // page advances only while the reply reports more. Otherwise the footer shows the end
            // and auto-load stops.
            if (res.isMore()) {
                page++;
            } else {
                musicAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }

        @Override
        public void onFailed(int code, Throwable e) {
            musicAdapter.getLoadMoreModule().loadMoreComplete();
            // A failed page turns load-more off and shows the no-results view with the keyword.
            musicAdapter.getLoadMoreModule().setEnableLoadMore(false);
            showEmptyView(keyWord);
        }
    };

    @Override
    public void onSearch(CharSequence text) {
        // Null or empty text is ignored, so the current results stay.
        if (TextUtils.isEmpty(text))
            return;
        // Clearing first removes the old empty view, so showLoading can install the loading view.
        onClear();
        showLoading();
        onStartSearch(text);
    }

    @Override
    public void onClear() {
        musicAdapter.removeEmptyView();
        musicAdapter.setNewInstance(new ArrayList<>());

    }

    @Override
    public void onPlay(boolean isPlay, Music music) {
        // Any play-state change rebinds every row against the current track.
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrePlay() {
    }

    @Override
    public void onNextPlay() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onPlayMode(PlayMode mode) {
    }

    @Override
    public void onProgress(long duration, long position) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(int state, Throwable e) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MTMusicPlayer.music().removeOnPlayMusicListener(this);
        if (searchTask != null) searchTask.cancel();
    }
}
