/*
 * Fragment showing the songs of one list described by a TopListModel passed in through
 * newInstance. The model supplies the toolbar title and the category id for
 * MusicManager.getPlayList. Results come back through requestMusicCallBack, which stops the
 * refresh indicator and fills the list. onViewCreated starts the first load itself. A tap plays
 * the displayed list from the tapped position and opens MusicPlayActivity with a slide-up
 * transition.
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
import com.velrobex.watch.music.model.MusicFormat;
import com.velrobex.watch.music.model.playlist.PlayListItem;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.ui.home.MusicListView;
import com.velrobex.watch.music.wigets.toolbar.ToolBarMusicView;

import java.io.Serializable;
import java.util.List;

public class PlayListUiKit extends BasicMusicFragment {

    private ToolBarMusicView toolBar;
    private MusicListView musicView;
    private TopListModel topListModel;


    @Override
    protected int setContentView() {
        return R.layout.fragment_recom_detial;
    }

    /**
     * Arguments key shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is read in onCreate, before onViewCreated needs it for the title and the
        // request.
        if (getArguments() != null) {
            topListModel = (TopListModel) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    public static PlayListUiKit newInstance(Serializable param1) {
        PlayListUiKit fragment = new PlayListUiKit();
        Bundle args = new Bundle();
        // Storing the object in the arguments lets it come back with the fragment when the
        // fragment is recreated.
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolBar = (ToolBarMusicView) view.findViewById(R.id.toolbar);
        musicView = (MusicListView) view.findViewById(R.id.musiclist);
        toolBar.setLeftIcon(R.drawable.music_ic_back);
        toolBar.setLeftText(getString(R.string.back_music_text));
        // Without a model, the title keeps its layout default.
        if (topListModel != null)
            toolBar.setTitleText(topListModel.getDetailName());
        toolBar.setOnLeftClickListener(v -> getActivity().finish());
        musicView.setRefreshLoad(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // The category id is turned into a String by concatenation, e.g. 42 becomes "42".
                MusicManager.music().getPlayList("" + topListModel.getDetailCategoryId(), requestMusicCallBack);
            }


        });
        // Called after the refresh listener is registered, so the listener is in place when the
        // first load starts.
        musicView.onRefreshMusic();
        musicView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The whole displayed list and the index are handed over, so playback starts at
                // the tapped track.
                MTMusicPlayer.music().onPlayMusic(musicView.getDatas(), position);
                Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_up, R.anim.back_out);

            }
        });
    }

    /**
     * Both outcomes stop the refresh indicator; on success the PlayListItem results are converted
     * by MusicFormat.formatPlayList and passed to setDatas, while on failure the items already
     * shown stay as they are.
     */
    private OnMusicReqCallBack requestMusicCallBack = new OnMusicReqCallBack<List<PlayListItem>>() {
        @Override
        public void onSuccess(List<PlayListItem> res) {
            musicView.disRefresh();
            musicView.setDatas(MusicFormat.formatPlayList(res));

        }

        @Override
        public void onFailed(int code, Throwable e) {
            musicView.disRefresh();

        }
    };
}
