/*
 * Screen listing the music returned by queryAllMusics, with a toolbar toggle into a selection mode
 * for deleting or syncing tracks. Outside selection mode, tapping a track starts playback of the
 * whole displayed list from that position and opens MusicPlayActivity. Inside selection mode, item
 * clicks start nothing, and a bottom bar slides up with delete, sync and select-all actions.
 * showDelectView is the one switch that keeps the list mode, toolbar text and bottom bar in step.
 * Leaving selection mode always clears every selection.
 */
package com.velrobex.watch.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.ui.home.MusicListView;
import com.velrobex.watch.music.wigets.toast.MToast;
import com.velrobex.watch.music.wigets.toolbar.ToolBarMusicView;

import java.util.List;

public class DownListMusicUiKit extends BasicMusicFragment {

    private ToolBarMusicView toolBar;
    private MusicListView musicView;

    private View bottomView;
    private TextView deleTextView;
    private TextView syncTextView;
    private TextView allTextView;

    @Override
    protected int setContentView() {
        return R.layout.fragment_down_music;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolBar = (ToolBarMusicView) view.findViewById(R.id.toolbar);
        toolBar.setLeftIcon(R.drawable.music_ic_back);
        toolBar.setLeftText(getString(R.string.back_music_text));
        toolBar.setRightRText(getString(R.string.down_right_text));
        toolBar.setTitleText(getString(R.string.down_music_title));
        musicView = (MusicListView) view.findViewById(R.id.musiclist);

        bottomView = view.findViewById(R.id.bottom_layout);
        deleTextView = (TextView) view.findViewById(R.id.delet_text);
        syncTextView = (TextView) view.findViewById(R.id.sync_text);
        allTextView = (TextView) view.findViewById(R.id.sele_text);
        // The tag holds the select-all state as a Boolean and must be set before the click
        // listener casts it, or the cast would hit null.
        allTextView.setTag(false);
        // getDimension yields float pixels, which are truncated to an int before initAdapter
        // receives them.
        int spaceBottom = (int) getResources().getDimension(R.dimen.bottom_space);
        musicView.initAdapter(spaceBottom);

        toolBar.setOnLeftClickListener(v -> getActivity().finish());
        toolBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right toolbar button flips the mode: selection on turns it off, selection
                // off turns it on.
                boolean isDel = musicView.isSwitchSelect();
                showDelectView(!isDel);
            }
        });
        // The list is loaded once here; onResume only redraws what is already held.
        List<Music> musicList = MTMusicPlayer.music().queryAllMusics();
        musicView.setDatas(musicList);
        musicView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {


                // In selection mode, item clicks do not start playback.
                if (musicView.isSwitchSelect()) return;

                // The whole displayed list is handed over together with the index, so playback
                // starts at the tapped track within that list.
                MTMusicPlayer.music().onPlayMusic(musicView.getDatas(), position);

                Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                startActivity(intent);
            }
        });

        deleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Music> items = musicView.getDelSelectItems();
                // An empty selection only shows a toast and leaves selection mode open.
                if (items.size() == 0) {
                    MToast.show(getActivity(), getActivity().getString(R.string.dele_select_music));
                    return;
                }

                musicView.delSelectItem();
                // Selection mode is closed after deleting, which also resets the select-all state.
                showDelectView(false);
            }
        });
        syncTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sync is delegated to onSyncToWatch, a hook subclasses can override; the selected
                // list is passed on even when it is empty.
                onSyncToWatch(v, musicView.getDelSelectItems());
            }
        });
        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag: the first tap selects all (false to true), the next tap
                // clears all.
                boolean isAll = (boolean) v.getTag();
                allTextView.setTag(!isAll);
                musicView.selectAll(!isAll);
            }
        });
    }

    protected void onSyncToWatch(View v, List<Music> musics) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // musicView is null until onViewCreated has run, hence the guard.
        if (isAdded() && musicView != null) {
            musicView.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Selection state is read before showDelectView(false) clears it, so the return value
        // tells whether this back press closed selection mode.
        boolean select = musicView.isSwitchSelect();
        showDelectView(false);
        return select;
    }

    protected void showDelectView(boolean isDel) {
        musicView.switchDel(isDel);
        toolBar.setRightRText(getString(isDel ? R.string.down_right_cancel : R.string.down_right_text));
        showBottomView(isDel);
    }

    private void showBottomView(boolean isShow) {
        if (isShow) {
            slideUp(bottomView);
        } else {
            // Clearing the selection and resetting the tag makes the next select-all tap start
            // from selecting everything.
            musicView.selectAll(false);
            allTextView.setTag(false);
            slideDown(bottomView);
        }
    }

    public void slideUp(final View v) {

        // Only a hidden bar is animated, so calling this while the bar is already shown does
        // nothing.
        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);

            // The animation starts one view height below and slides into place over 200 ms;
            // fillAfter keeps the end position.
            TranslateAnimation go = new TranslateAnimation(0, 0, v.getHeight(), 0);
            go.setDuration(200);
            go.setFillAfter(true);
            v.startAnimation(go);
        }

    }

    /**
     * 向下滑出隐藏掉
     *
     * @param v 要隐藏的view
     */


    public void slideDown(final View v) {

        // Only a visible bar is hidden, so repeated calls are no-ops.
        if (v.getVisibility() == View.VISIBLE) {

            TranslateAnimation go = new TranslateAnimation(0, 0, 0, v.getHeight());
            go.setDuration(200);
            go.setFillAfter(true);
            v.startAnimation(go);
            v.setVisibility(View.GONE);
        }

    }
}
