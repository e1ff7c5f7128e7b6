/*
 * Hands the argument list to SendMusicPresener and starts the send as soon as the view exists,
 * receiving the send's callbacks itself. Progress updates the song name and the bar on the UI
 * thread. Success and failure both end in finish, which sets the host's result and closes the
 * host; a toast shows only on success. Back cancels a send in progress and lets the host close.
 */
package com.velrobex.watch.ui.music;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.ui.BasicMusicFragment;
import com.velrobex.watch.music.wigets.toast.MToast;
import com.velrobex.watch.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the chosen songs to the watch one by one and shows the progress. The host finishes with
 * RESULT_OK when all are sent, with 565 when the send fails (DownMusicUiKit then offers help).
 */
public class SendMusicUiKit extends BasicMusicFragment implements SendMusicPresener.OnSendMusicListener {
    private final SendMusicPresener presener = new SendMusicPresener();
    private TextView nameView;
    private ProgressBar progressBar;
    /**
     * The number of songs when the screen opened, shown as the total in each progress line; it is
     * 0 when no list was passed.
     */
    private int count;

    public static SendMusicUiKit newInstance(ArrayList<Music> musics) {
        SendMusicUiKit fragment = new SendMusicUiKit();
        Bundle args = new Bundle();
        args.putSerializable("musics", musics);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_send_music;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        nameView = view.findViewById(R.id.send_name);
        progressBar = view.findViewById(R.id.send_progress);
        List<Music> musics = (List<Music>) getArguments().getSerializable("musics");
        count = musics == null ? 0 : musics.size();
        // postMusic below gets a copy, so the songs it removes during the send leave the argument
        // list whole.
        presener.setMusicList(musics);
        // postMusic takes each sent song off the list it is given; songs go over SPP, which needs
        // the watch's phone mode (the warning and help pages before the send say so)
        presener.postMusic(musics == null ? null : new ArrayList<>(musics), true, this);
    }

    @Override
    public boolean onBackPressed() {
        // Cancels only while a send is running; returning false lets the host go on with its
        // normal back handling.
        if (presener.setIsSending()) presener.onCancel();
        return false;
    }

    @Override
    public void onConnect(int state) {
    }

    @Override
    public void onSendSuccess(List<Music> musics) {
        finish(Activity.RESULT_OK, R.string.send_music_success);
    }

    @Override
    public void onProgress(List<Music> musics, Music m, long total, long len, long speed) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            nameView.setText(String.format(getString(R.string.send_music_ing), m.getName(), musics.size(), count));
            // Per-song percentage: 512 of 2048 gives 25; a total of 0 shows 0 rather than dividing
            // by zero.
            progressBar.setProgress(total > 0 ? (int) (len * 100 / total) : 0);
        });
    }

    @Override
    public void onSendFail(int errorcode, String errormsg) {
        // There is no toast on failure, because finish skips a toast id of 0.
        finish(565, 0);
    }

    private void finish(int result, int toast) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            if (toast != 0) MToast.showSuccess(activity, activity.getString(toast));
            activity.setResult(result);
            activity.finish();
        });
    }
}
