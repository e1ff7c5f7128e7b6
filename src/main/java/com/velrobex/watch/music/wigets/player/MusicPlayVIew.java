/*
 * Shows and controls the shared music player from one screen. On construction it inflates the
 * controller layout and registers itself as a play listener on MTMusicPlayer.music(). It then
 * copies the player's current play state, mode, track and progress into its views and wires the
 * seek bar, previous, next, play and mode controls back to the player. Player callbacks keep the
 * views in step: onPlay swaps the icon, disc animation and track details, onPlayMode moves the
 * mode selector, and onProgress refreshes the bar and time labels. The download icon's tag carries
 * a Boolean that setIsDown writes and isDownMusic reads.
 */
package com.velrobex.watch.music.wigets.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.OnPlayMusicListener;
import com.velrobex.watch.music.service.PlayMode;
import com.velrobex.watch.music.wigets.MusicDiscView;
import com.velrobex.watch.music.wigets.PlayModeVIew;

import java.util.concurrent.atomic.AtomicBoolean;

public class MusicPlayVIew extends FrameLayout implements OnPlayMusicListener {
    private View rootView;
    private MusicDiscView discView;
    private TextView musicNameTv;
    private TextView singerNameTv;

    private SeekBar seekBar;
    private TextView positionTv;
    private TextView durationTv;

    private ImageView prevImage;
    private ImageView nextImage;
    private View playButton;
    private ImageView playIcon;

    /**
     * Last play state seen by the listener callback, which lets onPlay skip repeated playing
     * notifications. initView never sets it, so it starts false even when the player is already
     * playing.
     */
    private AtomicBoolean isPlayed = new AtomicBoolean(false);
    private ImageView donwLoadIcon;
    private PlayModeVIew playModeVIew;


    public MusicPlayVIew(Context context) {
        super(context);
        initView(context);
    }

    public MusicPlayVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicPlayVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, then added below with match-parent params so it fills this
        // FrameLayout.
        rootView = View.inflate(context, R.layout.play_controler_view, null);
        discView = rootView.findViewById(R.id.discview);
        musicNameTv = rootView.findViewById(R.id.music_name);
        singerNameTv = rootView.findViewById(R.id.singername);
        donwLoadIcon = rootView.findViewById(R.id.donwload);
        // Seeds the tag with a Boolean so isDownMusic can cast it before any track has been set.
        donwLoadIcon.setTag(false);
        seekBar = rootView.findViewById(R.id.seek_progress);
        positionTv = rootView.findViewById(R.id.position_text);
        durationTv = rootView.findViewById(R.id.duration_text);
        prevImage = rootView.findViewById(R.id.prev_icon);
        nextImage = rootView.findViewById(R.id.next_icon);
        playButton = rootView.findViewById(R.id.play_btn);
        playIcon = rootView.findViewById(R.id.state_icon);
        playModeVIew=rootView.findViewById(R.id.playmodeview);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView,layoutParams);
        // Registration happens here and again on attach, and removal only in onDetachedFromWindow,
        // so each constructed view must be attached and detached to be unregistered.
        MTMusicPlayer.music().addOnPlayMusicListener(this);
        setMarqueeText();
        // The initial state is applied with no animation delay, unlike the 200 ms used in the
        // listener callback.
        boolean isPlay=MTMusicPlayer.music().isPlaying();
        onPlay(isPlay);
        setDisTrackAnimation(isPlay,0);

        PlayMode playMode=MTMusicPlayer.music().getPlayMode();
        if(playMode!=null){
            // The enum ordinal is used as the selector's item index, and onMode passes the index
            // back to switchPlayMode, so the selector's item order must match PlayMode's
            // declaration order.
            playModeVIew.setCurrentItem(playMode.ordinal(),false);
        }
        Music music=MTMusicPlayer.music().getCurrentMusic();
        if(music!=null){
            setMusic(music);
        }
        // These values go straight into showProgress; the -1 duration check done in onProgress is
        // not applied here.
        long position =MTMusicPlayer.music().getAtoPosition();
        long duration=MTMusicPlayer.music().getAtoDuration();
        showProgress(position,duration);
        onEvents();
    }

    /**
     * Marquee scrolling needs a single-line TextView in the selected state; without setSelected a
     * long name is only truncated.
     */
    private void setMarqueeText(){
        musicNameTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        musicNameTv.setSingleLine(true);
        musicNameTv.setSelected(true);
        musicNameTv.setFocusable(true);
        musicNameTv.setFocusableInTouchMode(true);
    }

    private void onEvents(){
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, using the bar's progress, which is in the same
                // units as the duration given to setMax in showProgress.
                int seek=seekBar.getProgress();
                MTMusicPlayer.music().seekTo(seek);
            }
        });

        prevImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MTMusicPlayer.music().onPrePlay();
            }
        });

        nextImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MTMusicPlayer.music().onNextPlay();
            }
        });

        playModeVIew.setOnPlayModeListener(new PlayModeVIew.OnPlayModeListener() {
            @Override
            public void onMode(int position, int old) {
                MTMusicPlayer.music().switchPlayMode(position);
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MTMusicPlayer.music().onSwitchPlay();
            }
        });
    }

    public void setDownLoadClick(OnClickListener onClickListener){
        donwLoadIcon.setOnClickListener(onClickListener);
    }

    /**
     * The tag and the icon change together: true shows ic_play_download and false shows
     * ic_music_download.
     */
    public void setIsDown(boolean isDown){
        donwLoadIcon.setTag(isDown);
        donwLoadIcon.setImageResource(isDown?R.drawable.ic_play_download:R.drawable.ic_music_download);
    }

    public boolean isDownMusic(){
        // Unboxes the tag, so it relies on setIsDown or initView having stored a Boolean there.
        return  (boolean)donwLoadIcon.getTag();
    }

    public void setMusic(com.velrobex.watch.music.model.Music music){
        discView.setCoverUri(music.getCoverUri());
        musicNameTv.setText(music.getName());
        singerNameTv.setText(music.getArtist());
        // The URI stored here is replaced on the next line, where setIsDown stores whether the
        // player reports this track as downloaded.
        donwLoadIcon.setTag(music.getUri());
        setIsDown(MTMusicPlayer.music().isDownMusic(music));
    }

    private void showProgress(long position,long duration){
        // Both values are cast to int, so the bar works in the player's own units; formatTime
        // treats them as milliseconds.
        seekBar.setMax((int)duration);
        seekBar.setProgress((int)position);
        positionTv.setText(formatTime(position));
        durationTv.setText(formatTime(duration));
    }

    private void onPlay(boolean isPlay){
        discView.setOnPlay(isPlay);
        playIcon.setImageResource(isPlay?R.drawable.ic_music_pause:R.drawable.ic_music_play);
    }

    public void setDisTrackAnimation(boolean isPlay, long delay){
        discView.setDisTrackAnimation(isPlay,delay);
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss once there is a whole hour. For example, 65000
     * gives "01:05", and 3725000 is 3725 s, which splits into 5 s, 2 min and 1 h to give
     * "01:02:05". Hours wrap at 24 and leftover milliseconds are dropped, so 999 gives "00:00".
     */
    public static String formatTime(long ms) {
        if (ms == 0) {
            return "00:00";
        }
        ms /= 1000;
        long sec = ms % 60;
        long min = ms / 60 % 60;
        long hour = ms / 60 / 60 % 24;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, min, sec);
        }
        return String.format("%02d:%02d", min, sec);
    }


    @Override
    public void onPlay(boolean isPlay, Music music) {
        // While already playing, another playing notification is ignored; pause notifications and
        // the first play always update the views.
        if(isPlayed.get()){
            if(isPlay)
                return;
        }
        onPlay(isPlay);
        setDisTrackAnimation(isPlay,200);
        // Track details reload only when the shown name differs from the incoming name, so the
        // comparison is by name alone.
        if(!musicNameTv.getText().toString().equals(music.getName()))
            setMusic(music);

        isPlayed.set(isPlay);
    }

    @Override
    public void onPrePlay() {

    }

    @Override
    public void onNextPlay() {

    }

    @Override
    public void onPlayMode(PlayMode playMode) {
        playModeVIew.setCurrentItem(playMode.ordinal(),false);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onProgress(long duration , long position) {
        // A duration of -1 is shown as 0, which gives an empty bar and "00:00".
        showProgress(position,duration==-1?0:duration);
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError(int errorId, Throwable t) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach; removing first keeps a single registration.
        MTMusicPlayer.music().removeOnPlayMusicListener(this);
        MTMusicPlayer.music().addOnPlayMusicListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registrations in initView and onAttachedToWindow, so the player stops
        // calling back into a detached view.
        MTMusicPlayer.music().removeOnPlayMusicListener(this);
    }
}
