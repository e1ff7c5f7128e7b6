/*
 * Installs a dial chosen from the market: it splits the TListChild's semicolon-separated zip field
 * into download entries, downloads them into LZMA_FOLDER, sends a summary packet with the watch
 * id, dial name and file count, and then sends each file in turn, starting the next only after the
 * watch accepts the previous one. The instance is its own download listener, so onComplete
 * continues into the send stage. installDial resets the progress counters and totalLength and
 * stores the child and listener that later callbacks read, so a second install on the same
 * instance replaces that state. cancel stops the download and both sends, and empties lzmaFiles.
 */
package com.velrobex.watch.smart.server.dial;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;
import com.bralelio.net.model.watch.dial.TListChild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class InstallDialApi implements DownLoadDial.OnDownDialLzmaListener {

    /**
     * Folder that every parsed entry is downloaded into.
     */
    private String LZMA_FOLDER;

    private DownLoadDial downLoadDial;

    /**
     * Dial being installed; onComplete reads it to build the summary packet.
     */
    private TListChild tListChild;
    private IDialCallAPI dialCallAPI;

    /**
     * Listener for the current install; every report checks it for null first.
     */
    private OnDialApplyCallBack sendCallBack;

    /**
     * Kept so cancel can stop the summary send and the current file send.
     */
    private ICall iCallSum;
    private ICall iCallFile;

    /**
     * Total bytes of all files, or -1 for an empty list; passed to onProgress as the total.
     */
    private long totalLength;

    /**
     * Bound to the main looper; here it is used only for download failures.
     */
    private Handler handler;

    // 文件跟随变化
    private List<DialLzmaUrl> lzmaFiles;

    // 上次停止长度
    private AtomicLong lastLen;

    // 当前长度
    private AtomicLong currLen;

    public InstallDialApi(IDialCallAPI dialCallAPI, String LZMA_FOLDER) {
        this.handler = new Handler(Looper.getMainLooper());
        this.lzmaFiles = new ArrayList<>();
        this.lastLen = new AtomicLong();
        this.currLen = new AtomicLong();
        this.LZMA_FOLDER = LZMA_FOLDER;
        this.dialCallAPI = dialCallAPI;
        downLoadDial = new DownLoadDial();
    }

    /**
     * A null zip field yields an empty download list from getDialLzmaUrls.
     */
    public void installDial(TListChild child, OnDialApplyCallBack callBack) {
        lastLen.set(0);
        currLen.set(0);
        totalLength = 0;
        this.tListChild = child;
        this.sendCallBack = callBack;
        downLoadDial.onDownLoad(getDialLzmaUrls(child.getZip()), this);
    }

    @Override
    public void onComplete(List<DialLzmaUrl> lzmas) {
        // Called directly rather than through handler, so the summary send starts on whichever
        // thread DownLoadDial reports completion on.
        sendSumParams(tListChild, lzmas);
    }


    @Override
    public void onDowloaded(DialLzmaUrl lzma) {

    }

    @Override
    public void onDownProgress(DialLzmaUrl lzma, long total, long downloaded, long speek) {
    }

    /**
     * Download failures reach the listener on the main thread with the downloader's code and
     * message.
     */
    @Override
    public void onDownFailed(DialLzmaUrl lzma, int code, String er) {
        handler.post(() -> {
            if (sendCallBack != null) {
                sendCallBack.onSendFailed(code, er);
            }
        });
    }

    // 开始发送参数
    private void sendSumParams(TListChild listChild, List<DialLzmaUrl> lzmas) {
        byte[] sumdatas = setMarketSumParams(listChild.getWatchid(), listChild.getWatchname(), lzmas.size());
        iCallSum = dialCallAPI.sendDialSumParams(sumdatas, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                if (res.isSuccess()) {
                    // The full list is kept for numbering and completion; sendLzmaFiles gets a
                    // copy because it removes each accepted file from the head.
                    lzmaFiles.clear();
                    lzmaFiles.addAll(lzmas);
                    totalLength = countFileLength(lzmas);
                    sendLzmaFiles(listChild.getWatchid(), new ArrayList<>(lzmas), sendCallBack);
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
     * Sends the head of files and recurses with the rest after acceptance; a null or empty list on
     * entry reports failure code 0.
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
        // With 3 files the successive calls have 3, 2 and 1 left, giving numbers 3-2=1, 3-1=2 and
        // 3-0=3.
        int number = lzmaFiles.size() - (files.size() - 1);
        byte[] datas = formatFileParams(watchId, number, file);
        // Earlier files' bytes become the base, so onLeProgress reports cumulative bytes against
        // totalLength.
        lastLen.set(currLen.get());
        iCallFile = dialCallAPI.sendDialFile(datas, file.getPath(), new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                // Only a reply value of 1 counts as accepted; any other value reports code 99 and
                // the remaining files are not sent.
                if (DataUtil.bytesIntLittle(res.getBody(), 1) == 1) {
                    if (listener != null) {
                        listener.onSendSuccess(lzmaFile);
                    }
                    files.remove(0);
                    if (files.size() == 0) {
                        if (listener != null) {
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

    // 计算总大小
    private long countFileLength(List<DialLzmaUrl> lzmaFiles) {
        // A missing file adds 0 to the total, and a null or empty list gives -1.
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
     * Makes one entry per semicolon-separated URL, named from its last path segment with
     * everything from the last underscore up to the last dot removed: a/b/face_v2.lzma becomes
     * face.lzma. A segment with no underscore keeps only its suffix.
     */
    public List<DialLzmaUrl> getDialLzmaUrls(String zip) {
        String[] lzmas = null;
        if (zip != null) {
            lzmas = zip.split(";");
        }
        List<DialLzmaUrl> lzmaUrls = new ArrayList<>();
        if (lzmas == null) {
            return lzmaUrls;
        }
        try {
            for (int i = 0; i < lzmas.length; i++) {
                DialLzmaUrl lzmaFile = new DialLzmaUrl();
                String url = lzmas[i];
                lzmaFile.setUrl(url);
                lzmaFile.setLocalFolder(LZMA_FOLDER);
                int index = url.lastIndexOf("/");
                String tempname = url.substring(index == -1 ? 0 : index + 1);
                int index2 = tempname.lastIndexOf("_");
                int index3 = tempname.lastIndexOf(".");
                String name = tempname.substring(0, index2 == -1 ? 0 : index2);
                // A segment with no dot makes substring(-1) throw; the catch ends parsing and
                // returns the entries built so far, so an empty zip string gives an empty list.
                String suf = tempname.substring(index3);
                lzmaFile.setLzmaName(name + suf);
                lzmaUrls.add(lzmaFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lzmaUrls;
    }

    /**
     * Market summary packet: watch id (width 2), name byte length (1), name bytes in the platform
     * default charset, then file count (1); the log strings only echo these values.
     */
    public byte[] setMarketSumParams(int watchid, String dialname, int filecount) {
        int uuid = watchid;
        String id = "uuid=" + watchid + "\n";
        String name = "表盘名称：" + dialname + "\n";
        String length = "名称长度：" + dialname.getBytes().length + "\n";
        String filecounts = "文件个数：" + filecount + "\n";
        Log.e("表盘市场汇总参数: ", "\n" + id + name + length + filecounts);
        byte[] byte1 = DataUtil.intToByteLittle(uuid, 2);
        byte[] byte2 = DataUtil.intToByteLittle(dialname.getBytes().length, 1);
        byte[] byte3 = dialname.getBytes();
        byte[] byte4 = DataUtil.intToByteLittle(filecount, 1);
        return DataUtil.byteMergerAll(byte1, byte2, byte3, byte4);
    }

    /**
     * Same header layout as the custom-dial installer: id, number, class (0 local_page, 2
     * thumbnail, otherwise 1), name length, name bytes and size narrowed to int.
     */
    private byte[] formatFileParams(int watchid, int no, File file) {
        int uuid = watchid;
        int fileNo = no;
        int filecls = 1;
        String name = file.getName();
        if (name.contains("local_page")) {
            filecls = 0;
        } else if (name.contains("thumbnail")) {
            filecls = 2;
        }
        int fileNamelen = file.getName().getBytes().length;
        String fileName = file.getName();
        int filesize = (int) file.length();
        String id = "uuid=" + watchid + "\n";
        String fileno = "文件编号：" + fileNo + "\n";
        String filecls_ = "类型：" + filecls + "\n";
        String fname = "文件名：" + fileName + "\n";
        String fnamelen = "文件名长度：" + fileNamelen + "\n";
        String fs = "文件大小：" + filesize + "\n";
        Log.e("单个表盘: ", "\n" + (id + fileno + filecls_ + fname + fnamelen + fs));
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
     * Unlike the custom installer, this also empties lzmaFiles, so a late completion from a
     * cancelled send hands the listener an empty list.
     */
    public void cancel() {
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
        lzmaFiles.clear();
    }
}
