/*
 * Full-screen player whose toolbar back button and back key both close it with a slide-down
 * transition, and whose download button saves the current track. A download tap first checks
 * whether the track is already downloaded, then whether storage access is needed. On Android R and
 * later it proceeds directly; below that it may show a permission dialog and request the STORAGE
 * group. onDownMusic shows a toast and a loading view, and the download callbacks move to the UI
 * thread to dismiss it and report the result. onRestart re-reads the download state, which may
 * have changed while the activity was stopped.
 */
package com.velrobex.watch.music.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.music.service.OnDownMusicListener;
import com.velrobex.watch.music.wigets.player.MusicPlayVIew;
import com.velrobex.watch.music.wigets.toast.MToast;
import com.velrobex.watch.music.wigets.toolbar.ToolBarMusicView;

import java.util.List;

public class MusicPlayActivity extends BasicMusicActivity {
    private ToolBarMusicView toolBarView;
    private MusicPlayVIew musicPlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        toolBarView = (ToolBarMusicView) findViewById(R.id.toolbarview);
        musicPlayView = (MusicPlayVIew) findViewById(R.id.playerView);
        toolBarView.setLeftIcon(R.drawable.ic_music_down);
        toolBarView.setTitleText(getString(R.string.play_title));
        toolBarView.setOnLeftClickListener(v -> onBackPressed());
        musicPlayView.setDownLoadClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A track that is already downloaded only gets the finished toast.
                if (musicPlayView.isDownMusic()) {
                    MToast.show(MusicPlayActivity.this, getString(R.string.down_music_finish));
                    return;
                }
                // checkPermission returns false whenever it has to ask, and the download then
                // starts from the permission callback instead.
                boolean has = checkPermission();
                if (has) {
                    onDownMusic();
                }
            }
        });
    }

    private boolean checkPermission() {
        // From Android 11 (R) on, the STORAGE group is not requested here at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        boolean has = hasPermission(PermissionContract.Group.STORAGE);
        if (has) {
            return true;
        }
        // The confirm button dismisses the dialog and only then starts the system request; closing
        // the dialog any other way leaves the download unstarted.
        showPermissionDialog(getString(R.string.store_permisson), getString(R.string.permisson_music_store), (dialog, which) -> {
            dialog.dismiss();
            requestPermission(PermissionContract.Group.STORAGE, new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // The download starts only when every requested permission was granted;
                    // partial grants and denials do nothing.
                    if (isAll) {
                        onDownMusic();
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {

                }
            });
        });
        return false;

    }

    private void onDownMusic() {
        MToast.show(this, getString(R.string.down_add_text));
        // The loading view stays on screen until the completion or failure callback dismisses it.
        showLoading(getString(R.string.down_music_ing)).show();
        MTMusicPlayer.music().onDownMusic(new OnDownMusicListener() {
            @Override
            public void onProgress(long total, long progress, long speed) {
            }

            @Override
            public void onComplete(Music music, String filePath) {
                // Callbacks switch to the UI thread before touching views, since the downloader
                // may deliver them on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        MToast.show(MusicPlayActivity.this, getString(R.string.down_music_success));
                        // Marks the track as downloaded, so a second tap hits the early toast.
                        musicPlayView.setIsDown(true);
                    }
                });
            }

            @Override
            public void onFail(int code, Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading view is dismissed on every failure before the message is
                        // chosen.
                        dismissLoading();
                        // 12: the music has already been downloaded
                        if(code==12){
                            MToast.show(MusicPlayActivity.this, getString(R.string.down_music_finish));
                            return;
                        }
                        MToast.show(MusicPlayActivity.this, getString(R.string.down_music_fail));
                    }
                });

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Defaults to not downloaded when no track is loaded.
        boolean isDown = false;
        Music music = MTMusicPlayer.music().getCurrentMusic();
        if (music != null) {
            isDown = MTMusicPlayer.music().isDownMusic(music);
        }
        musicPlayView.setIsDown(isDown);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 0X404 it goes on only on Android R or later, and only once all-files
        // access has been granted.
        if (requestCode == 0X404) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    boolean has = hasPermission(PermissionContract.Group.STORAGE);
                    // If the STORAGE group is still missing, it is requested and the download
                    // waits for the grant; otherwise the download starts at once.
                    if (!has) {
                        requestPermission(PermissionContract.Group.STORAGE, new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    onDownMusic();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {

                            }
                        });
                        return;
                    }
                    onDownMusic();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish() rather than super.onBackPressed, so the overridden finish applies the
        // exit animation.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish so that it replaces the default exit transition.
        overridePendingTransition(R.anim.back_out, R.anim.out_to_down);
    }
}
