/*
 * Guards the sync-to-watch action of a downloaded-music list and opens SendMusicActivity with the
 * chosen tracks. onSyncToWatch turns the request down while a history task runs, while the watch
 * is disconnected, or when the selection is empty or larger than five tracks. Otherwise a stored
 * flag decides whether a warning dialog comes first. When the send screen returns result code 565,
 * a second warning is shown at most once for each launch.
 */
package com.velrobex.watch.ui.music;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.ui.DownListMusicUiKit;
import com.velrobex.watch.music.wigets.toast.MToast;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownMusicUiKit extends DownListMusicUiKit {
    private MessageDialog musicDialog;
    private SharedPreferences preferences;
    private final String TIPS_NAME = "tips";
    private final String TIPS_VALUE = "Tvalue";
    /**
     * Set when the second dialog appears and cleared in gotoSendView, so any later 565 result from
     * the same launch gets a failure toast instead.
     */
    private AtomicBoolean isShowed = new AtomicBoolean(false);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // preferences exists only after onViewCreated; calling setTips or isTips before then
        // throws NullPointerException.
        preferences = getActivity().getSharedPreferences(TIPS_NAME, Context.MODE_PRIVATE);
    }

    public void setTips(boolean tips) {
        // commit() writes synchronously, so the flag is stored before gotoSendView starts the next
        // activity.
        preferences.edit().putBoolean(TIPS_VALUE, tips).commit();
    }

    public boolean isTips() {
        // Defaults to true, so the warning dialog shows until the user once picks its cancel
        // button.
        return preferences.getBoolean(TIPS_VALUE, true);
    }

    @Override
    protected void onSyncToWatch(View view, List<Music> musics) {
        // The checks run in this order, so a busy watch is reported even if the selection is also
        // empty.
        if (WearManager.wz().isExecute(WearCode.HISTORY)) {
            MToast.show(getActivity(), getActivity().getString(R.string.send_sycn_ing_music));
            return;
        }
        if (!WearManager.wz().isConnected()) {
            MToast.show(getActivity(), getActivity().getString(R.string.send_sycn_music_dis));
            return;
        }
        if (musics == null || musics.size() == 0) {
            MToast.show(getActivity(), getActivity().getString(R.string.send_check_music_msg));
            return;
        }
        // Six or more tracks are refused; exactly five passes.
        if (musics.size() > 5) {
            MToast.show(getActivity(), getActivity().getString(R.string.send_max_f_music));
            return;
        }
        if (isTips()) {
            showWrangDialog(musics);
        }else{
            gotoSendView(musics);
        }
    }

    private void gotoSendView(List<Music> musics){
        isShowed.set(false);
        showDelectView(false);
        Intent intent = new Intent(getActivity(), SendMusicActivity.class);
        // Copied into an ArrayList, which is Serializable, so it can travel as an extra;
        // SendMusicActivity reads it back under the same "musics" key.
        intent.putExtra("musics", new ArrayList<>(musics));
        // onActivityResult checks only the result code, never this request code.
        startActivityForResult(intent, 564);
    }

    private void showWrangDialog(List<Music> musics) {
        // Dismisses any earlier dialog first, so only one warning is on screen at a time.
        if (musicDialog != null) {
            musicDialog.dismiss();
            musicDialog = null;
        }
        musicDialog = new MessageDialog(getActivity());
        musicDialog.setTitleText(getString(R.string.send_unbond_title));
        musicDialog.setMessage(getString(R.string.send_unbond_msg));
        musicDialog.setCancelText(getString(R.string.send_btn_no));
        musicDialog.setConfirmText(getString(R.string.send_btn_what));
        musicDialog.setOnConfirmListener((dialog, whic) -> {
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), OpenMobileActivity.class);
            startActivity(intent);
        });

        musicDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel here means go on: it switches the warning off for good and starts
                // sending.
                dialog.dismiss();
                setTips(false);
                gotoSendView(musics);
            }
        });
        musicDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 565) {
            showWrangDialog2();
        }
    }

    private void showWrangDialog2() {
        if (musicDialog != null) {
            musicDialog.dismiss();
            musicDialog = null;
        }
        // Guards against a second warning for the same launch; gotoSendView resets the flag.
        if (isShowed.get()) {
            MToast.showWrong(getActivity(), getString(R.string.sync_fail_toast));
            return;
        }
        isShowed.set(true);
        musicDialog = new MessageDialog(getActivity());
        musicDialog.setTitle(getString(R.string.send_unbond_title));
        musicDialog.setMessage(getString(R.string.send_unbond_msg));
        musicDialog.setCancelText(getString(R.string.send_btn_no2));
        musicDialog.setConfirmText(getString(R.string.send_btn_what));
        musicDialog.setOnConfirmListener((dialog, whic) -> {
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), OpenMobileActivity.class);
            startActivity(intent);
        });
        musicDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        musicDialog.show();
    }
}
