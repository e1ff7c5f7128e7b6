/*
 * Downloads a list of lzma resources one at a time through DownLoadClient. Each success records
 * the local path, keeps the entry in tempFiles, removes it from the head of the caller's list and
 * starts the next download. When the list empties, onComplete receives a copy of everything
 * gathered. A failure reports the failing entry and stops the chain, with no retry.
 */
package com.velrobex.watch.smart.ui.dial.presener;

import android.util.Log;

import com.google.gson.Gson;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;

import java.util.ArrayList;
import java.util.List;

public class DialDownLoad {
    /**
     * Holds only the most recent task, so cancel() stops whichever download is currently running.
     */
    private DownLoadTask loadTask;
    private List<DialLzmaUrl> tempFiles = new ArrayList<>();

    /**
     * The caller's list is consumed in place, so it must be mutable. A null or empty list fails at
     * once, with a null file and code 0.
     */
    public void onDownLoad(List<DialLzmaUrl> lzmaUrls, OnDownDialLzmaListener listener) {
        if (lzmaUrls == null || lzmaUrls.size() == 0) {
            if (listener != null) {
                listener.onDownFailed(null, 0, "not file");
            }
            return;
        }
        // Only the head entry is fetched per call. The next call is made from the success
        // callback, so downloads never overlap.
        DialLzmaUrl urlf = lzmaUrls.get(0);
        DownLoadinfo inf = new DownLoadinfo();
        inf.setFileName(urlf.getLzmaName());
        inf.setUrl(urlf.getUrl());
        inf.setFolderPath(urlf.getLocalFolder());
        Log.e("开始下载: ", "inf===" + new Gson().toJson(inf));
        loadTask = DownLoadClient.downLoad(inf, new OnDownLoadListener() {
            @Override
            public void onDownSuccess(DownLoadinfo info, Object down) {
                urlf.setLocalPath(info.getFilePath());
                tempFiles.add(urlf);
                if (listener != null) {
                    listener.onDowloaded(urlf);
                }
                // The head is removed only after success. On failure the failing entry stays at
                // the front of the caller's list.
                lzmaUrls.remove(0);
                if (lzmaUrls.size() == 0) {
                    if (listener != null) {
                        // A copy is passed, so the listener's list does not change if tempFiles is
                        // later modified.
                        listener.onComplete(new ArrayList<>(tempFiles));
                        lzmaUrls.clear();
                    }
                    return;
                }
                // The recursion runs from the download callback, so each later file starts on
                // whatever thread the client uses to deliver success.
                onDownLoad(lzmaUrls, listener);
            }

            @Override
            public void onDownProgress(long total, long len, long speek) {
                if (listener != null) {
                    listener.onDownProgress(urlf, total, len, speek);
                }
            }

            @Override
            public void onDownFailed(int code, Throwable e) {
                if (listener != null) {
                    listener.onDownFailed(urlf, code, e.getMessage());
                }
            }
        });
    }

    public void cancel() {
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    public interface OnDownDialLzmaListener {
        void onDowloaded(DialLzmaUrl file);

        void onComplete(List<DialLzmaUrl> file);

        void onDownProgress(DialLzmaUrl file, long total, long len, long speek);

        void onDownFailed(DialLzmaUrl file, int code, String error);

    }

}
