/*
 * Lists one singer's songs with paging and reuses the recommended-detail layout. The Singer given
 * to newInstance supplies the title and the id for MusicManager's song-list requests.
 * Pull-to-refresh resets MusicListView to page 1 and marks the next result as a refresh; load-more
 * requests the page and offset that the view computes. Both share one callback, and isMoreLoad
 * uses it to choose between replacing and appending rows and to decide whether to advance the
 * page.
 */
package com.velrobex.watch.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.model.MusicFormat;
import com.velrobex.watch.music.model.singer.Singer;
import com.velrobex.watch.music.model.singer.SongModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.ui.home.MusicListView;
import com.velrobex.watch.music.wigets.toolbar.ToolBarMusicView;

import java.io.Serializable;
import java.util.List;

public class SongMusicUiKit extends BasicMusicFragment {
    private static final String ARG_PARAM1 = "param1";

    private Singer singer;

    private ToolBarMusicView toolBar;
    private MusicListView musicView;

    /**
     * The refresh flag set before each request decides what isMoreLoad does with the rows: true
     * replaces them, false appends. On failure loadMoreFail runs even after a refresh and puts the
     * adapter's load-more footer into its failed state.
     */
    private OnMusicReqCallBack<SongModel> onRequestMusicCallBack = new OnMusicReqCallBack<SongModel>() {
        @Override
        public void onSuccess(SongModel res) {
            musicView.disRefresh();
            List<Music> musicList = MusicFormat.formatSong(res.getList());
            musicView.isMoreLoad(res.isMore(), musicList);
        }

        @Override
        public void onFailed(int code, Throwable e) {
            musicView.disRefresh();
            musicView.loadMoreFail();
        }
    };

    public SongMusicUiKit() {
        // Required empty public constructor
    }


    public static SongMusicUiKit newInstance(Serializable param1) {
        SongMusicUiKit fragment = new SongMusicUiKit();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            singer = (Singer) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_recom_detial;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolBar = view.findViewById(R.id.toolbar);
        musicView = view.findViewById(R.id.musiclist);
        toolBar.setLeftIcon(R.drawable.music_ic_back);
        toolBar.setLeftText(getString(R.string.back_music_text));
        if (singer != null) {
            toolBar.setTitleText(singer.getArtistName());
        }

        toolBar.setOnLeftClickListener(v -> getActivity().finish());
        musicView.setRefreshLoad(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Order matters: the flag and the page must be set before getOffset, which derives
                // the offset from the page. With page 1 and limit 30 the offset is 0.
                musicView.setRefresh(true);
                musicView.setPage(1);
                MusicManager.music().getSongList(singer.getId(), musicView.getLimit(), musicView.getOffset(), onRequestMusicCallBack);
            }
        });
        musicView.setLoadMore(new MusicListView.OnLoadMoreCallBack() {
            @Override
            public void onLoadMore(int page, int limit, int offset) {
                // Clears the flag so the response is appended. Limit and offset come from the
                // view; page 3 gives offset 60.
                musicView.setRefresh(false);
                MusicManager.music().getSongList(singer.getId(), limit, offset, onRequestMusicCallBack);
            }
        });

        // Runs the refresh listener above, which requests the first page.
        musicView.onRefreshMusic();
        musicView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // MusicListView already opens the player when the tapped row is the one playing,
                // so this runs only for other rows or in select mode.
                MTMusicPlayer.music().onPlayMusic(musicView.getDatas(), position);
                Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_up, R.anim.back_out);
            }
        });
    }
}
