/*
 * Sends a queue of local music files to the connected watch one at a time. postMusic checks the
 * connection, the list and the first file, then sends that track with a JSON header describing it.
 * On each successful response it removes the track from the caller's list and calls itself for the
 * next, until the list is empty. total keeps the whole selection for the success report,
 * currMusics gathers the tracks started so far for progress reports, and isSending marks an active
 * run that onCancel clears.
 */
package com.velrobex.watch.ui.music;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.ICallIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.api.CMD;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SendMusicPresener {
    private List<Music> total = new ArrayList<>();
    private List<Music> currMusics = new ArrayList<>();
    private AtomicBoolean isSending = new AtomicBoolean(false);
    private ICall iCall;

    public void setMusicList(List<Music> musics) {
        // A null list leaves the earlier selection untouched.
        if (musics == null) return;
        total.clear();
        total.addAll(musics);
        currMusics.clear();
    }

    /**
     * Returns the in-progress flag; it does not change it.
     */
    public boolean setIsSending() {
        return isSending.get();
    }


    public ICall postMusic(List<Music> musics, boolean isSpp, OnSendMusicListener listener) {
        //连接上设备 执行发送音乐事件
        if (!WearManager.wz().isConnected() || WearManager.wz().isConnecting()) {
            if (listener != null) {
                listener.onSendFail(0, "device disconnect");
            }
            return new ICallIml(null);
        }
        if (musics == null || musics.size() == 0) {
            if (listener != null) {
                listener.onSendFail(0, "file list null");
            }
            return new ICallIml(null);
        }
        // Only index 0 goes out per call; the rest of the list waits for the success callback.
        Music music = musics.get(0);
        File file = new File(music.getFilepath());
        if (!file.exists()) {
            if (listener != null) {
                listener.onSendFail(0, "file not exits");
            }
            return new ICallIml(null);
        }
        isSending.set(true);
        //开始发数据
        currMusics.add(music);
        String suffx = null;
        try {
            String name = file.getName();
            // Keeps the extension with its dot, e.g. "song.flac" gives ".flac". A name without a
            // dot makes lastIndexOf return -1 and substring throw; that is caught and leaves suffx
            // null, so the name falls back to ".mp3".
            suffx = name.substring(name.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> dataMap = new HashMap<>();
        // The header is serialized in HashMap key order, e.g.
        // {"type":2,"name":"Song.flac","size":4096}, and travels with the file path to sendFile.
        dataMap.put("type", 2);
        dataMap.put("name", music.getName() + (TextUtils.isEmpty(suffx) ? ".mp3" : suffx));
        dataMap.put("size", file.length());
        String json = new Gson().toJson(dataMap);
        Log.e("postMusic: ", json);
        iCall = sendFile(isSpp, json.getBytes(), file.getPath(), new OnLeSendCallBack() {
            @Override
            public void onChanged(int state) {
                if (listener != null) {
                    listener.onConnect(state);
                }
            }

            @Override
            public void onLeResponse(LeResponse res) {
                // Code 1 is success: the track is marked sent, saved, removed from the caller's
                // list, and the next one is sent by a recursive postMusic call, which also
                // replaces iCall. Any other code reports a failure.
                if (res.getCode() == 1) {
                    music.setHasSend(true);
                    MTMusicPlayer.music().onSaveMusic(music);
                    musics.remove(0);
                    if (musics.size() == 0) {
                        isSending.set(false);
                        if (listener != null) {
                            listener.onSendSuccess(total);
                        }
                    } else {
                        //继续发送
                        postMusic(musics, isSpp, listener);
                    }
                } else {
                    if (listener != null) {
                        listener.onSendFail(0, "send =====fail");
                    }
                }
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                if (listener != null) {
                    listener.onProgress(currMusics, music, total, len, speek);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                isSending.set(false);
                if (listener != null) {
                    listener.onSendFail(error, e);
                }
            }
        });
        return iCall;
    }


    /**
     * isSpp chooses the SPP send with CMD_SPP_MP3 or the other send with CMD.MP3; either way the
     * handle is kept in iCall so onCancel can cancel it.
     */
    private ICall sendFile(boolean isSpp, byte[] data, String path, OnLeSendCallBack callBack) {
        if (isSpp) {
            //使用SPP 发送文件
            iCall = WearManager.wz().sendSppFile(CMD.CMD_SPP_MP3.getBytes(), data, path, callBack);
        } else {
            iCall = WearManager.wz().sendFile(CMD.MP3.getBytes(), data, path, callBack);
        }
        return iCall;
    }


    public void onCancel() {
        // Tells the watch to cancel the file first, then cancels the local call and clears the
        // state, so isSending ends false even when no call was active.
        byte[] datas = DataUtil.intToByteLittle(2, 1);
        WearManager.wz().sendData(DataParams.build2AE3(CMD.CANCEL_FILE, datas), null);
        currMusics.clear();
        if (iCall != null) {
            iCall.cancel();
            iCall = null;
        }
        isSending.set(false);
    }


    /**
     * Callbacks for one postMusic run: link state changes, progress of the current track, one
     * success report with the full selection after the last track, and failure for any refusal or
     * error.
     */
    public interface OnSendMusicListener {
        void onConnect(int state);

        void onSendSuccess(List<Music> musics);

        void onProgress(List<Music> musics, Music m, long total, long len, long speed);

        void onSendFail(int errorcode, String errormsg);
    }

}
