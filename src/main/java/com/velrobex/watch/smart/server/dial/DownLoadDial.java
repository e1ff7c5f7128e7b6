/*
 * Downloads a list of dial files strictly one at a time. Each success callback removes the head of
 * the caller's list and calls onDownLoad again for the next entry, so the caller's list is
 * consumed as it goes and must be modifiable. Finished entries collect in tempFiles, and a copy is
 * handed to onComplete after the last one. A failure stops the chain and clears the collected
 * entries.
 */
package com.velrobex.watch.smart.server.dial;

import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多表盘文件列表下载功能
 */

public class DownLoadDial {

    /**
     * Holds only the task started most recently, which is the file being downloaded at the moment,
     * so cancel() stops the current download.
     */
    private DownLoadTask loadTask;

    /**
     * Entries downloaded so far in the current run, with their local paths filled in.
     */
    private List<DialLzmaUrl> tempFiles = new ArrayList<>();

    public void onDownLoad(List<DialLzmaUrl> urls, OnDownDialLzmaListener listener) {
        // A null or empty list fails at once with a null url and code 0, so the caller always
        // receives either onComplete or onDownFailed.
        if (urls != null && urls.size() != 0) {
            final DialLzmaUrl urlf = urls.get(0);
            DownLoadinfo inf = new DownLoadinfo();
            inf.setFileName(urlf.getLzmaName());
            inf.setUrl(urlf.getUrl());
            inf.setFolderPath(urlf.getLocalFolder());
            Log.e("开始下载: ","inf==="+new Gson().toJson(inf));
            loadTask = DownLoadClient.downLoad(inf, new OnDownLoadListener() {//这里的字段 只有一个参数 ，下载文件夹 以及文件名， 将下载成功后的地址返回
                @Override
                public void onDownSuccess(DownLoadinfo info, Object down) {
                    // The path reported by the download client is written back onto the same
                    // DialLzmaUrl object the caller passed in.
                    urlf.setLocalPath(info.getFilePath());
                    tempFiles.add(urlf);
                    if (listener != null) {
                        listener.onDowloaded(urlf);
                    }
                    // Removing the head means that after a full run the caller's list is empty.
                    urls.remove(0);
                    if (urls.size() == 0) {
                        if (listener != null) {
                            // A copy is passed, so clearing tempFiles afterwards does not empty
                            // the list the listener received.
                            listener.onComplete(new ArrayList<>(tempFiles));
                            tempFiles.clear();
                        }
                    } else {
                        // The next download starts only from this success callback, so no two
                        // files are ever fetched at once.
                        onDownLoad(urls, listener);//下载下一个文件
                    }
                }

                @Override
                public void onDownProgress(long count, long total, long speek) {
                    if (listener != null) {
                        listener.onDownProgress(urlf, count, total, speek);
                    }
                }

                @Override
                public void onDownFailed(int code, Throwable throwable) {
                    // The failed entry stays at the head of the caller's list and the later
                    // entries are never downloaded.
                    tempFiles.clear();
                    if (listener != null) {
                        listener.onDownFailed(urlf, code, throwable.getMessage());
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onDownFailed(null, 0, "not file");
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        if (loadTask != null) {
            loadTask.cancel();
        }
        // Clearing here keeps a later run from inheriting entries collected by a cancelled one.
        tempFiles.clear();
    }

    public interface OnDownDialLzmaListener {
        /***
         * 下载进度监听
         * @param url 当前文件
         * @param countSize
         * @param writeBytes
         * @param speek
         */
        void onDownProgress(DialLzmaUrl url, long countSize, long writeBytes, long speek);

        /**
         * 某个文件下载失败
         * @param url
         * @param code
         * @param message
         */
        void onDownFailed(DialLzmaUrl url, int code, String message);

        void onDowloaded(DialLzmaUrl url);

        /**
         * 全部下载完成
         * @param completeUrls
         */
        void onComplete(List<DialLzmaUrl> completeUrls);
    }
}
