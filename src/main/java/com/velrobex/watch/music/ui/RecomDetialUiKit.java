/*
 * Shows the tracks of one recommended category. The RecomModel given to newInstance is read back
 * in onCreate; its name titles the toolbar and its id drives MusicManager's category-detail
 * request. onViewCreated registers that request as the list's refresh action and fires it at once.
 * One shared callback stops the spinner and puts the formatted rows in place. A tap on a row
 * either opens a nested list, when the row has no playable URI, or hands the whole list to the
 * player.
 */
package com.velrobex.watch.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.model.MusicFormat;
import com.velrobex.watch.music.model.recom.RecomDetial;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.ui.home.MusicListView;
import com.velrobex.watch.music.wigets.toolbar.ToolBarMusicView;

import java.io.Serializable;
import java.util.List;

public class RecomDetialUiKit extends BasicMusicFragment {
    private static final String ARG_PARAM1 = "param1";

    private RecomModel recomModel;

    private ToolBarMusicView toolBar;
    private MusicListView musicView;
    /**
     * Shared by every refresh. On success the rows are replaced through setDatas rather than
     * appended, since this screen does no paging; on failure the spinner stops and the earlier
     * rows stay.
     */
    private OnMusicReqCallBack<List<RecomDetial>> onRequestMusicCallBack = new OnMusicReqCallBack<List<RecomDetial>>() {
        @Override
        public void onSuccess(List<RecomDetial> res) {
            musicView.disRefresh();
            musicView.setDatas(MusicFormat.formatRecomDetial(res));
        }

        @Override
        public void onFailed(int code, Throwable e) {
            musicView.disRefresh();
        }
    };

    public RecomDetialUiKit() {
        // Required empty public constructor
    }


    /**
     * The argument is stored under ARG_PARAM1 for onCreate, which casts it to RecomModel, so any
     * other Serializable passed here fails there with a ClassCastException.
     */
    public static RecomDetialUiKit newInstance(Serializable param1) {
        RecomDetialUiKit fragment = new RecomDetialUiKit();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments recomModel stays null and the toolbar keeps its default title.
            recomModel = (RecomModel) getArguments().getSerializable(ARG_PARAM1);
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
        if (recomModel!=null){
            toolBar.setTitleText(recomModel.getCategoryname());
        }

        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Must be set before onRefreshMusic below, because onRefreshMusic does nothing while no
        // refresh listener is registered. The category id becomes a string by concatenation, so id
        // 42 is sent as "42".
        musicView.setRefreshLoad(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MusicManager.music().getCategorysDetail(""+recomModel.getCategoryid(),onRequestMusicCallBack);
            }
        });

        // Starts the first load right away: it runs the listener above and shows the spinner.
        musicView.onRefreshMusic();
        musicView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Music music= (Music) adapter.getItem(position);
                // An empty or null URI marks a row that is itself a list rather than a track. Its
                // id, cover, name and artist are copied into a TopListModel, which is passed to
                // MusicListActivity with page 1.
                if(TextUtils.isEmpty(music.getUri())){
                    TopListModel listModel=new TopListModel();
                    listModel.setDetailCategoryId(music.getId());
                    listModel.setPicUrl(music.getCoverUri());
                    listModel.setDetailName(music.getName());
                    listModel.setDesc(music.getArtist());
                    Intent intent=new Intent(getActivity(), MusicListActivity.class);
                    intent.putExtra("page",1);
                    intent.putExtra("obj",listModel);
                    startActivity(intent);
                }else {
                    // The full adapter list and the tapped index go to the player so the queue
                    // covers every row, and the play screen slides in from above.
                    MTMusicPlayer.music().onPlayMusic(musicView.getDatas(),position);
                    Intent intent=new Intent(getActivity(), MusicPlayActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_up,R.anim.back_out);
                }
            }
        });
    }
}
