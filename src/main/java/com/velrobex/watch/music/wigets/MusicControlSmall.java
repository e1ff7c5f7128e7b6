/*
 * Shows a compact player bar with a spinning cover image, track and singer text, and a play/pause
 * button. initView inflates the layout, builds the cover's rotation animator and wires the clicks.
 * The button toggles playback on the shared MTMusicPlayer, while the text area and the cover
 * forward their clicks to the listener stored by setOnSmallClickListener. Callers push state in
 * through showPlayMusicInfo and setSwitchPlay; setSwitchPlay swaps the button icon and pauses or
 * resumes the spin.
 */
package com.velrobex.watch.music.wigets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;

/**
 * 小播放器播放器
 */

public class MusicControlSmall extends RelativeLayout {

    private View rootView;
    private ObjectAnimator coverAnimator;
    private ImageView disPlayImg, playView;
    private TextView musicNameTv, singerNameTv;
    /**
     * Text shown in place of the track name when no name is given.
     */
    private String nunTrack;
    private OnClickListener listener;

    public MusicControlSmall(Context context) {
        super(context);
        initView(context);
    }

    public MusicControlSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public MusicControlSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.music_control_small_layout, this);
        View textVIew = rootView.findViewById(R.id.text_layout);
        disPlayImg = rootView.findViewById(R.id.dis_view);
        playView = rootView.findViewById(R.id.play_view);
        musicNameTv = rootView.findViewById(R.id.music_name);
        singerNameTv = rootView.findViewById(R.id.singer_name);
        singerNameTv.setVisibility(GONE);
        setBackgroundColor(Color.TRANSPARENT);
        nunTrack = getResources().getString(R.string.play_null_track);
        // One turn, from 0 to 359 degrees, lasts 20 seconds at constant speed and restarts without
        // end.
        coverAnimator = ObjectAnimator.ofFloat(disPlayImg, "rotation", 0.0f, 359.0f);
        coverAnimator.setDuration(20000);
        coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
        coverAnimator.setRepeatMode(ValueAnimator.RESTART);
        coverAnimator.setInterpolator(new LinearInterpolator());

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTMusicPlayer.music().onSwitchPlay();
            }
        });

        textVIew.setClickable(true);
        textVIew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before setOnSmallClickListener has been called are ignored.
                if (listener != null)
                    listener.onClick(v);
            }
        });
        disPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
            }
        });
    }


    public void setPlayPicUrl(String picurl) {
        // Glide shows the default play image while loading and caches both the source and the
        // resized image on disk.
        Glide.with(this)
                .load(picurl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.music_defualt_play_img)
                .into(disPlayImg);
    }

    public void setMusicName(CharSequence musicName) {
        // A null or empty name falls back to the placeholder text and hides the singer line. A
        // real name shows the singer line, even if its text is still empty until setSingerName
        // runs.
        if (TextUtils.isEmpty(musicName)) {
            musicNameTv.setText(nunTrack);
            singerNameTv.setVisibility(GONE);
        } else {
            musicNameTv.setText(musicName);
            singerNameTv.setVisibility(VISIBLE);
        }
    }

    public void setSingerName(CharSequence singerName) {
        singerNameTv.setText(singerName);
        singerNameTv.setVisibility(TextUtils.isEmpty(singerName) ? GONE : VISIBLE);
    }

    public void setSwitchPlay(boolean isPlays) {
        playView.setImageResource(isPlays ? R.drawable.ic_music_pause : R.drawable.ic_music_play);
        if (isPlays) {
            startRotateAnimation();
        } else {
            stopRotateAnimation();
        }
    }

    /**
     * Does nothing for null. The singer is set after the name, so the singer's own emptiness check
     * decides the singer line's final visibility.
     */
    public void showPlayMusicInfo(Music music) {
        if (music != null) {
            setMusicName(music.getName());
            setSingerName(music.getArtist());
            setPlayPicUrl(music.getCoverUri());
        }
    }

    private void startRotateAnimation() {
        // After a pause the animator still counts as started, so resume continues from the current
        // angle instead of snapping back to 0.
        if (coverAnimator.isStarted()) {
            coverAnimator.resume();
        } else {
            coverAnimator.start();
        }
    }

    public void stopRotateAnimation() {
        coverAnimator.pause();
    }

    public void setOnSmallClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
