/*
 * Shows the music files stored on the watch and lets the user delete some of them. onCreate
 * requests the list with GET_FILE_LIST. The reply comes back to this activity's own onLeResponse,
 * which parses the JSON body and fills the adapter, and swipe-to-refresh repeats the same request.
 * The title-bar right button toggles the adapter's selection mode; pressed again in that mode it
 * goes through showDelDialog to delMusicList, which sends DEL_FILE_TYPE and removes rows only
 * after a successful reply.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.music.MusicFileBody;
import com.velrobex.watch.smart.model.music.WMusic;
import com.velrobex.watch.smart.view.music.WatchMusicListView;
import com.velrobex.watch.widgets.toast.FToast;
import com.alvivik.wear.api.CMD;

import java.util.List;

/**
 * 手表音乐存储
 */
public class WatchMusicActivity extends BasicSettingActivity implements OnLeSendCallBack<byte[]> {

    private WatchMusicListView musicListView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_watch_music;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicListView = findViewById(R.id.music_list);
        showTextIconBack();
        setTitleText(getString(R.string.watch_music_title));
        setRightRText(getString(R.string.watch_music_edit));
        setOnLeftClickListener(v -> finish());
        // The adapter's selection flag is the only mode state. Outside selection mode a press
        // enters it and relabels the button; inside it, a press opens the delete flow instead,
        // which leaves selection mode again.
        setOnRightClickListener(v -> {
            boolean isDelModel = musicListView.getMusicAdapter().isSeleModle();
            if (!isDelModel) {
                // isDelModel is false in this branch, so the ternary picks the delete label.
                setRightRText(getString(isDelModel ? R.string.watch_music_edit : R.string.watch_music_del));
                musicListView.getMusicAdapter().setSeleModle(!isDelModel);
            } else {
                showDelDialog(isDelModel);
            }
        });
        onLoadMusicList();
        musicListView.setOnRefreshListener(refreshListener);
    }

    private void onLoadMusicList() {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        // The payload is a single byte with value 2, the same type value that delMusicList sends
        // with the delete command.
        byte[] datas = DataUtil.intToByteLittle(2, 1);
        DataParams params = DataParams.build2AE3(CMD.GET_FILE_LIST, datas);
        // Passing this routes the reply to this activity's onLeResponse and onLeFailure below.
        WearManager.wz().sendData(params, this);
    }

    private void showDelDialog(boolean isDelModel) {
        List<WMusic> musics = musicListView.getMusicAdapter().getSelectItems();
        Log.e("delMusicList: ", "=====" + new Gson().toJson(musics));
        // With nothing selected the press just leaves selection mode. More than five selected is
        // refused with a toast, and selection mode is kept.
        if (musics.size() == 0) {
            upEdiOrDelState(isDelModel);
            return;
        }
        if (musics.size() > 5) {
            FToast.showFace(this, getString(R.string.watch_music_del_max));
            return;
        }

        // Cancel and confirm both leave selection mode via upEdiOrDelState(true). On confirm the
        // captured list is sent, and its rows are removed from the adapter only in the success
        // callback.
        showMessageDialog(getString(R.string.watch_music_dl_title), "")
                .setOnCancelListener((dialog, which) -> {
                    dialog.dismiss();
                    upEdiOrDelState(isDelModel);
                })
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    upEdiOrDelState(isDelModel);
                    delMusicList(musics, new OnSendCallBackIml() {
                        @Override
                        public void onLeResponse(LeResponse res) {
                            musicListView.getMusicAdapter().removeItems(musics);
                        }
                    });
                }).show();
    }

    /**
     * Called with true it restores the edit label and turns selection off; called with false it
     * does the opposite.
     */
    private void upEdiOrDelState(boolean isDelModel) {
        setRightRText(getString(isDelModel ? R.string.watch_music_edit : R.string.watch_music_del));
        musicListView.getMusicAdapter().setSeleModle(!isDelModel);
    }

    private void delMusicList(List<WMusic> musics, OnLeSendCallBack callBack) {
        // The payload is one count byte, one type byte (2), then two bytes per selected uid in
        // list order. For example, three songs give 1 + 1 + 6 = 8 bytes, and the cap in
        // showDelDialog keeps the count at 5 or less.
        byte[] countbyte = DataUtil.intToByteLittle(musics.size(), 1);
        byte[] type = DataUtil.intToByteLittle(2, 1);
        byte[] uuids = new byte[]{};
        for (int i = 0; i < musics.size(); i++) {
            byte[] uuid = DataUtil.intToByteLittle(musics.get(i).getUid(), 2);
            uuids = DataUtil.byteMergerAll(uuids, uuid);
        }
        showLoading(getString(R.string.watch_music_deling)).show();
        byte[] datas = DataUtil.byteMergerAll(countbyte, type, uuids);
        DataParams params = DataParams.build2AE4(CMD.DEL_FILE_TYPE, datas);
        // A reply that is not successful is passed on as onLeFailure(0, "fail"), so
        // callBack.onLeResponse, which removes the rows, runs only on success.
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                dismissLoading();
                if (res.isSuccess()) {
                    if (callBack != null)
                        callBack.onLeResponse(res);
                    FToast.showSuccess(WatchMusicActivity.this,
                            getString(R.string.watch_music_del_success));
                } else {
                    if (callBack != null)
                        callBack.onLeFailure(0, "fail");
                    FToast.showWrong(WatchMusicActivity.this,
                            getString(R.string.watch_music_del_fail));
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                dismissLoading();
                if (callBack != null)
                    callBack.onLeFailure(error, e);
                FToast.showWrong(WatchMusicActivity.this,
                        getString(R.string.watch_music_del_fail));
            }
        });
    }

    @Override
    public void onChanged(int state) {

    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // While items are selected, a refresh is stopped at once, because setList would
            // replace the list the selection was made on.
            boolean isDelModel = musicListView.getMusicAdapter().isSeleModle();
            if (!isDelModel)
                onLoadMusicList();
            else musicListView.setRefreshing(false);
        }
    };

    @Override
    public void onLeResponse(LeResponse<byte[]> res) {
        musicListView.setRefreshing(false);
        dismissLoading();
        // The body is decoded with the platform default charset and parsed as JSON into
        // MusicFileBody. Its list replaces the adapter contents.
        String json = new String(res.getBody());
        MusicFileBody musifiles = new Gson().fromJson(json, MusicFileBody.class);
        List<WMusic> musics = musifiles.getList();
        musicListView.getMusicAdapter().setList(musics);
    }

    @Override
    public void onLeFailure(int error, String e) {
        // Same cleanup as the success path, so neither the spinner nor the refresh indicator stays
        // on when the list request fails.
        musicListView.setRefreshing(false);
        dismissLoading();
        FToast.showWarn(this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    @Override
    public void onLeProgress(long total, long len, long speek) {

    }
}
