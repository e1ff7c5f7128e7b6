/*
 * Installs a custom watch dial in stages: it uploads the user's background, thumbnail and render
 * inputs, gets back a CustomDialModel, downloads the two resulting lzma archives into LZMA_FOLDER,
 * sends a summary packet, and then sends each archive in turn, waiting for the watch to accept one
 * before starting the next. The instance is its own upload callback, so onLeResponse drives the
 * download and send stages. lzmaFiles, lastLen, currLen and totalLength are shared by the send
 * stages for file numbering and cumulative progress. installCusDial resets them, so a second
 * install on the same instance overwrites the state of one in progress; cancel stops whichever
 * stage is running.
 */
package com.velrobex.watch.smart.server.dial;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class InstallCusDialApi implements OnLeSendCallBack<CustomDialModel> {

    /**
     * File names given to the downloaded main background and thumbnail archives inside
     * LZMA_FOLDER.
     */
    private String mainbglzmaName;
    private String thumlzmaName;
    /**
     * Download target folder; onLeResponse deletes it before each download.
     */
    private String LZMA_FOLDER;
    private UpLoadCusDial upLoadCusDial;
    private DownLoadDial downLoadDial;
    private IDialCallAPI dialCallAPI;

    /**
     * Listener for the current install, replaced by each installCusDial call; every report checks
     * it for null first.
     */
    private OnDialApplyCallBack sendCallBack;

    /**
     * Handles for the summary send and the current file send, kept so cancel can stop them.
     */
    private ICall iCallSum;
    private ICall iCallFile;

    /**
     * Sum of the local sizes of all archives being sent, or -1 for an empty list; passed to
     * onProgress as the total.
     */
    private long totalLength;

    /**
     * Bound to the main looper; the upload result, download failures and the start of the send
     * stage are posted through it.
     */
    private Handler handler;

    // 文件跟随变化
    private List<DialLzmaUrl> lzmaFiles;

    /**
     * Bytes sent by files finished before the current one; set from currLen when each file starts.
     */
    private AtomicLong lastLen;

    /**
     * Bytes sent across all files so far: lastLen plus the current file's progress.
     */
    private AtomicLong currLen;

    /**
     * The upload and download helpers are created once and reused by every install on this
     * instance.
     */
    public InstallCusDialApi(IDialCallAPI dialCallAPI, String mainbglzmaName, String thumlzmaName, String LZMA_FOLDER) {
        this.handler = new Handler(Looper.getMainLooper());
        this.lzmaFiles = new ArrayList<>();
        this.lastLen = new AtomicLong();
        this.currLen = new AtomicLong();
        this.mainbglzmaName = mainbglzmaName;
        this.thumlzmaName = thumlzmaName;
        this.LZMA_FOLDER = LZMA_FOLDER;
        this.dialCallAPI = dialCallAPI;
        upLoadCusDial = new UpLoadCusDial();
        downLoadDial = new DownLoadDial();
    }


    /**
     * Resets progress and the file list, stores the listener, then uploads with this object as
     * callback, so the flow continues in onLeResponse.
     */
    public void installCusDial(String bgurl, String thumPath, String renderpath, LeResponse response, OnDialApplyCallBack callBack) {
        lastLen.set(0);
        currLen.set(0);
        lzmaFiles.clear();
        this.sendCallBack = callBack;
        upLoadCusDial.upLoadCusDialParams(bgurl, thumPath, renderpath, response, this);
    }

    // 开始发送参数
    private void sendSumParams(CustomDialModel model, List<DialLzmaUrl> lzmas) {
        // The watch is told how many files follow before any file is sent.
        byte[] sumdatas = formatSumParams(model, lzmas.size());
        iCallSum = dialCallAPI.sendDialSumParams(sumdatas, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                if (res.isSuccess()) {
                    // lzmaFiles keeps the full list for numbering and completion, while
                    // sendLzmaFiles gets its own copy because it removes each file from the head
                    // after the watch accepts it.
                    lzmaFiles.clear();
                    lzmaFiles.addAll(lzmas);
                    totalLength = countFileLength(lzmas);
                    sendLzmaFiles(model.getWatchid(), new ArrayList<>(lzmas), sendCallBack);
                } else {
                    if (sendCallBack != null) {
                        sendCallBack.onSendFailed(-1, "send Sum fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (sendCallBack != null) {
                    sendCallBack.onSendFailed(error, e);
                }
            }
        });
    }

    /**
     * Sends the head of files and, once it is accepted, removes it and recurses with the rest, so
     * files go strictly one after another. A null or empty list on entry is reported as failure
     * code 0.
     */
    private void sendLzmaFiles(int watchId, List<DialLzmaUrl> files, OnDialApplyCallBack listener) {
        if (files == null || files.size() == 0) {
            if (listener != null) {
                listener.onSendFailed(0, "send file");
            }
            return;
        }
        final DialLzmaUrl lzmaFile = files.get(0);
        final File file = new File(lzmaFile.getLocalPath());
        // 1-based number from the full list size and the files left: with 2 files, the first call
        // has 2 left and gives 2-(2-1)=1, the second has 1 left and gives 2.
        int number = lzmaFiles.size() - (files.size() - 1);
        Log.e("发送表盘信息: ", watchId + "===" + number + "===" + file.getPath());
        byte[] datas = formatFileParams(watchId, number, file);
        // Freezes the bytes from earlier files so this file's progress adds on top: if file 1
        // ended at 1000, a report of 300 for file 2 gives currLen 1300.
        lastLen.set(currLen.get());
        iCallFile = dialCallAPI.sendDialFile(datas, file.getPath(), new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                // Only a value of 1 read from the reply body counts as accepted; anything else
                // reports code 99 and the remaining files are not sent.
                if (DataUtil.bytesIntLittle(res.getBody(), 1) == 1) {
                    if (listener != null) {
                        listener.onSendSuccess(lzmaFile);
                    }
                    files.remove(0);
                    if (files.size() == 0) {
                        if (listener != null) {
                            // The listener gets a copy, so clearing lzmaFiles afterwards does not
                            // empty its list.
                            listener.onComplete(watchId, new ArrayList<>(lzmaFiles));
                            lzmaFiles.clear();
                        }
                    } else {
                        sendLzmaFiles(watchId, files, listener);
                    }
                } else {
                    if (listener != null) {
                        listener.onSendFailed(99, "send fail");
                    }
                }
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                currLen.set(lastLen.get() + len);
                if (listener != null) {
                    listener.onProgress(lzmaFile, totalLength, currLen.get(), speek);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (listener != null) {
                    listener.onSendFailed(error, e);
                }
            }
        });
    }


    @Override
    public void onLeResponse(LeResponse<CustomDialModel> res) {
        // The upload result reaches the listener on the main thread, while the download below
        // starts on the calling thread.
        handler.post(() -> {
            if (sendCallBack != null) {
                sendCallBack.onUpCusParams(res);
            }
        });
        // Removes old archives so the download starts from an empty folder.
        FileSaveUtil.deleteDir(new File(LZMA_FOLDER));
        CustomDialModel model = res.getBody();
        List<DialLzmaUrl> lzmaFileUrls = new ArrayList<>();
        // Two entries are queued, main background first and thumbnail second, both into
        // LZMA_FOLDER.
        DialLzmaUrl lzma1 = new DialLzmaUrl();
        lzma1.setLocalFolder(LZMA_FOLDER);
        lzma1.setLzmaName(mainbglzmaName);
        lzma1.setUrl(model.getLzmafile());
        DialLzmaUrl lzma2 = new DialLzmaUrl();
        lzma2.setUrl(model.getThumbnaillzma());
        lzma2.setLocalFolder(LZMA_FOLDER);
        lzma2.setLzmaName(thumlzmaName);
        lzmaFileUrls.add(lzma1);
        lzmaFileUrls.add(lzma2);
        downLoadDial.onDownLoad(new ArrayList<>(lzmaFileUrls), new DownLoadDial.OnDownDialLzmaListener() {
            @Override
            public void onComplete(List<DialLzmaUrl> lzmas) {
                // The summary send starts on the main thread.
                handler.post(()->{
                    Log.e("资源下载完成: ", new Gson().toJson(lzmas));
                    sendSumParams(model, lzmas);
                });
            }

            @Override
            public void onDowloaded(DialLzmaUrl lzma) {
            }

            @Override
            public void onDownProgress(DialLzmaUrl lzma, long total, long downloaded, long speek) {
            }

            @Override
            public void onDownFailed(DialLzmaUrl lzma, int code, String er) {
                Log.e("资源失败: ", er);
                handler.post(()->{
                    if (sendCallBack != null) {
                        sendCallBack.onSendFailed(code, er);
                    }
                });

            }
        });
    }

    /**
     * An upload failure ends the install; the code and message pass through unchanged and are not
     * posted to the main thread.
     */
    @Override
    public void onLeFailure(int error, String e) {
        if (sendCallBack != null) {
            sendCallBack.onSendFailed(error, e);
        }
    }


    @Override
    public void onLeProgress(long total, long len, long speek) {
    }


    @Override
    public void onChanged(int state) {
    }

    // 计算总大小
    private long countFileLength(List<DialLzmaUrl> lzmaFiles) {
        long length = 0;
        if (lzmaFiles == null || lzmaFiles.size() == 0) {
            return -1;
        }
        for (DialLzmaUrl l : lzmaFiles) {
            File file = new File(l.getLocalPath());
            length += file.length();
        }
        return length;
    }

    /**
     * Summary packet: watch id with width 2, then element type, watch style, color and file count
     * with width 1 each, in that order, joined by DataUtil.byteMergerAll.
     */
    public byte[] formatSumParams(CustomDialModel model, int count) {
        int uuid = model.getWatchid();
        int eltype = model.getEltype();
        int timestyle = model.getWatchstyle();
        int font = model.getColor();
        int filecount = count;
        byte[] byte1 = DataUtil.intToByteLittle(uuid, 2);
        byte[] byte2 = DataUtil.intToByteLittle(eltype, 1);
        byte[] byte3 = DataUtil.intToByteLittle(timestyle, 1);
        byte[] byte4 = DataUtil.intToByteLittle(font, 1);
        byte[] byte5 = DataUtil.intToByteLittle(filecount, 1);
        return DataUtil.byteMergerAll(byte1, byte2, byte3, byte4, byte5);
    }

    /**
     * File header: watch id (width 2), file number (1), file class (1), name length (1), the raw
     * name bytes, then file size (4).
     */
    private byte[] formatFileParams(int watchid, int no, File file) {
        int uuid = watchid;
        int fileNo = no;
        int filecls = 1;
        String name = file.getName();
        // local_page is tested first, so a name containing both markers gets class 0; a name with
        // neither gets 1.
        if (name.contains("local_page")) {
            filecls = 0;
        } else if (name.contains("thumbnail")) {
            filecls = 2;
        }
        // The length counts bytes in the platform default charset, the same encoding getBytes uses
        // for the name below.
        int fileNamelen = file.getName().getBytes().length;
        String fileName = file.getName();
        // Narrowed to int for the width-4 size field.
        int filesize = (int) file.length();
        Log.e("单个文件参数: ", ("watchid=" + watchid + "===" + fileNamelen + "===" + no + "===" + file.getPath() + "====" + fileName));
        byte[] byte1 = DataUtil.intToByteLittle(uuid, 2);
        byte[] byte2 = DataUtil.intToByteLittle(fileNo, 1);
        byte[] byte3 = DataUtil.intToByteLittle(filecls, 1);
        byte[] byte4 = DataUtil.intToByteLittle(fileNamelen, 1);
        byte[] byte5 = fileName.getBytes();
        byte[] byte6 = DataUtil.intToByteLittle(filesize, 4);
        byte[] data = DataUtil.byteMergerAll(byte1, byte2, byte3, byte4, byte5, byte6);
        return data;
    }

    /**
     * Stops every stage that may be running; nulling the call handles means a later cancel does
     * not cancel them again.
     */
    public void cancel() {
        if (upLoadCusDial != null) {
            upLoadCusDial.cancel();
        }
        if (downLoadDial != null) {
            downLoadDial.cancel();
        }
        if (iCallSum != null) {
            iCallSum.cancel();
            iCallSum = null;
        }
        if (iCallFile != null) {
            iCallFile.cancel();
            iCallFile = null;
        }
    }
}
