/*
 * Mini player bar that shows the player's current track and play state on its own root view, which
 * it treats as a MusicControlSmall. Tapping the bar while a track is loaded opens
 * MusicPlayActivity with a slide-up transition. The fragment registers itself as an
 * OnPlayMusicListener in onViewCreated and removes itself in onDestroyView, so updates arrive only
 * while its view exists. Of the listener callbacks, only onPlay is acted on. The root view
 * consumes all touches.
 */
package com.velrobex.watch.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.OnPlayMusicListener;
import com.velrobex.watch.music.service.PlayMode;
import com.velrobex.watch.music.wigets.MusicControlSmall;

public class MusicControler extends BasicMusicFragment implements View.OnTouchListener, OnPlayMusicListener {

    private MusicControlSmall controlSmall;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            view.setOnTouchListener(this);
        }
        // The inflated root is cast directly, so fragment_music_control must have a
        // MusicControlSmall as its root.
        controlSmall = (MusicControlSmall) view;
        MTMusicPlayer.music().addOnPlayMusicListener(this);
        // The current state is drawn right away, so a track that is already playing appears before
        // any onPlay arrives.
        Music music = MTMusicPlayer.music().getCurrentMusic();
        if (music != null) {
            playMusic(MTMusicPlayer.music().isPlaying(), music);
        }
        controlSmall.setOnSmallClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Music currentMusic = MTMusicPlayer.music().getCurrentMusic();
                // With no track loaded, a tap does nothing.
                if (currentMusic == null) return;
                Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_up, R.anim.back_out);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_music_control;
    }

    private void playMusic(boolean isPlay, Music music) {
        controlSmall.setSwitchPlay(isPlay);
        controlSmall.showPlayMusicInfo(music);
    }

    // Consume touches so they don't reach views underneath
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onPrePlay() {

    }

    @Override
    public void onNextPlay() {

    }

    @Override
    public void onPlay(boolean isPlay, Music music) {
        // Each play-state change redraws both the play toggle and the track info.
        playMusic(isPlay, music);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onProgress(long max, long progress) {

    }

    @Override
    public void onPlayMode(PlayMode playMode) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError(int type, Throwable e) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the add in onViewCreated; without it the player would keep calling into a
        // fragment whose view is gone.
        MTMusicPlayer.music().removeOnPlayMusicListener(this);
    }
}
