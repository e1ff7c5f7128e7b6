/*
 * Sends dial files to the connected watch over the wear link: first a summary packet, then each
 * local lzma file in order. The summary bytes come from setCusSumParams or setMarketSumParams and
 * the file list from setLzmaFiles, all set before onStartSend. Each file is sent only after the
 * watch accepts the previous one, with progress summed across files against the total size.
 * onComplete fires once the queue empties, and any failure stops the chain via onSendFailed.
 */
package com.velrobex.watch.smart.ui.dial.presener;

import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.alvivik.wear.api.CMD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class SendWatchDial {
    private int watchId;
    /**
     * Full list for one send; it stays intact while sending so file numbers can be derived from
     * it, and is cleared after completion.
     */
    private List<DialLzmaUrl> lzmaFiles = new ArrayList<>();
    /**
     * Summary packet sent before any file; one of the two sum-param methods must set it.
     */
    private byte[] sumDatas;
    private ICall iCall;
    private OnSendDialListener onSendDialListener;
    private long totalLength;

    /**
     * lastLen is the byte count of files finished before the current one; currLen adds the current
     * file's progress to it.
     */
    private AtomicLong lastLen = new AtomicLong();
    private AtomicLong  currLen=new AtomicLong();

    public interface OnSendDialListener {

        void onSendSuccess( DialLzmaUrl data);

        void onProgress(DialLzmaUrl data, long totalLength, long currLength, long speek);

        void onComplete(List<DialLzmaUrl> data);

        void onSendFailed(int code, String msg);

    }


    public void setWatchId(int watchId) {
        this.watchId = watchId;
    }

    public void setCusSumParams(CustomDialModel cusDial) {
        byte[] wid = DataUtil.intToByteLittle(cusDial.getWatchid(), 2);//watchid
        byte[] styleNo = DataUtil.intToByteLittle(cusDial.getEltype(), 1);//样式号
        byte[] sytletype = DataUtil.intToByteLittle(cusDial.getWatchstyle(), 1);//样式号
        byte[] colorNo = DataUtil.intToByteLittle(cusDial.getColor(), 1);//字体颜色号
        byte[] filecount = DataUtil.intToByteLittle(2, 1);//文件总个数号
        // Six-byte summary: 2-byte little-endian watch id, then one byte each for eltype, watch
        // style, color and a file count fixed at 2.
        this.sumDatas = DataUtil.byteMergerAll(wid, styleNo, sytletype, colorNo, filecount);
    }

    public void setMarketSumParams(int watchid, String watchstylename, int filecount) {
        setWatchId(watchid);
        Log.e("表盘市场汇总参数: ", watchid + "===" + watchstylename + "===" + filecount);
        byte[] data = DataUtil.intToByteLittle(watchid, 2);
        byte[] stylenamelen = DataUtil.intToByteLittle(watchstylename.getBytes().length, 1);
        byte[] stylename = watchstylename.getBytes();
        byte[] filecountbyte = DataUtil.intToByteLittle(filecount, 1);//文件总个数号
        // Layout: 2-byte little-endian watch id, 1-byte length of the style name's bytes, the name
        // bytes, then a 1-byte file count; a 5-byte name gives a 9-byte packet.
        this.sumDatas = DataUtil.byteMergerAll(data, stylenamelen, stylename, filecountbyte);
    }


    public void setLzmaFiles(List<DialLzmaUrl> lzmaFiles) {
        this.lzmaFiles.clear();
        // Copies the entries so later changes to the caller's list don't alter the send.
        this.lzmaFiles.addAll(lzmaFiles);
    }

    public void setOnSendDialListener(OnSendDialListener onSendDialListener) {
        this.onSendDialListener = onSendDialListener;
    }

    public int getWatchId() {
        return watchId;
    }

    public void onStartSend() {
        // Total is fixed from file sizes before sending; it is -1 when no files are set.
        totalLength=countFileLength();
        lastLen.set(0);
        currLen.set(0);
        sendSumParams(sumDatas, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> resp) {
                // A copy is consumed as a queue, leaving lzmaFiles whole for numbering and for
                // onComplete.
                List<DialLzmaUrl> lzmaUrl = new ArrayList<>(lzmaFiles);
                sendFileList(lzmaUrl, onSendDialListener);
            }

            @Override
            public void onLeFailure(int code, String ex) {
                if (onSendDialListener != null) {
                    onSendDialListener.onSendFailed(code, ex);
                }
            }
        });
    }

    private void sendFileList(List<DialLzmaUrl> lzmaUrl, OnSendDialListener listener) {
        // The recursion stops before the queue empties, so this only fires when no files were set.
        if(lzmaUrl==null||lzmaUrl.size()==0){
            if(listener!=null) {
                listener.onSendFailed(0,"send file");
            }
            return;
        }
        DialLzmaUrl url = lzmaUrl.get(0);
        File zlFile = new File(url.getLocalPath());
        // Numbers start at 1 and follow list order: with 3 files and 2 still queued, this gives 3
        // - 2 + 1 = 2.
        int fileNo=lzmaFiles.size()-lzmaUrl.size()+1;
        Log.e("发送表盘信息: ",watchId+"==="+fileNo+"==="+zlFile.getPath());
        byte[] sendData = formatFileParams(watchId,fileNo  , zlFile);
        // Saves progress of finished files so this file's progress adds on top of it.
        lastLen.set(currLen.get());
        sendFile(sendData, zlFile.getPath(), new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> resp) {
                byte[] state = resp.getBody();
                // The first byte of the watch's reply is the status; only 1 counts as accepted and
                // moves on to the next file.
                int i = DataUtil.bytesIntLittle(state, 1);
                if (i == 1) {
                    if(listener!=null){
                        listener.onSendSuccess(url);
                    }
                    lzmaUrl.remove(0);
                    if (lzmaUrl.size() == 0) {
                        if(listener!=null) {
                            listener.onComplete(new ArrayList<>(lzmaFiles));
                            lzmaFiles.clear();
                        }
                    } else {
                        sendFileList(lzmaUrl, listener);
                    }
                } else {
                    if(listener!=null) {
                        listener.onSendFailed(99, "send fail");
                    }
                }
            }

            @Override
            public void onLeProgress(long total, long length, long speek) {
                // With files of 1000 and 500 bytes, once the first reported 1000 bytes, 200 bytes
                // into the second gives 1000 + 200 = 1200 of 1500.
                currLen.set(lastLen.get()+length);
                if(listener!=null) {
                    listener.onProgress(url, totalLength, currLen.get(), speek);
                }
            }

            @Override
            public void onLeFailure(int code, String ex) {
                if(listener!=null) {
                    listener.onSendFailed(code, ex);
                }
            }
        });
    }

    private void sendSumParams(byte[] data, OnLeSendCallBack<byte[]> callBack) {
        DataParams dataParams = new DataParams();
        dataParams.setCmd(CMD.DIAL.getBytes());
        dataParams.setData(data);
        dataParams.setChannel(20);
        Log.e("表盘市场汇总参数: ", "bytes===" +DataUtil.byteToHex( data));
        iCall = WearManager.wz().sendData(dataParams, callBack);
    }

    private void sendFile(byte[] hander, String path, OnLeSendCallBack<byte[]> callBack) {
        iCall = WearManager.wz().sendFile(CMD.DIAL_SING_FILE.getBytes(), hander, path, callBack);
    }

    /**
     * Header for one file: 2-byte watch id, 1-byte file number, 1-byte type, 1-byte name length,
     * name bytes, 4-byte size, all little-endian; a 13-byte name gives a 22-byte header.
     */
    private byte[] formatFileParams(int watchid, int no, File file) {
        byte[] dialid = DataUtil.intToByteLittle(watchid, 2);//watchid
        byte[] fileno = DataUtil.intToByteLittle(no, 1);//文件编号：从1 开始；
        int filetype = 1;//0:gif ,1:背景图片，2： 预览图； 3：渲染图；
        // The type comes from the file name: local_page gives 0, thumbnail gives 2, any other name
        // gives 1.
        if (file.getName().contains("local_page")) {
            filetype = 0;
        } else if (file.getName().contains("thumbnail")) {
            filetype = 2;
        }
        byte[] fileType = DataUtil.intToByteLittle(filetype, 1);//文件类型1:主图片，2：预览图；
        int filenamelen = file.getName().getBytes().length;
        byte[] fileNameLen = DataUtil.intToByteLittle(filenamelen, 1);//文件名称长度；
        byte[] fileName = file.getName().getBytes();//文件名称；
        byte[] fileSize = DataUtil.intToByteLittle((int) file.length(), 4);//文件大小；
        Log.e("单个文件参数: ","watchid="+watchid+"==="+filenamelen+"==="+no+"==="+file.getPath()+"===="+file.getName());
        byte[] data = DataUtil.byteMergerAll(dialid, fileno, fileType, fileNameLen, fileName, fileSize);
        return data;
    }

    private long countFileLength(){
        if(lzmaFiles==null||lzmaFiles.size()==0){
            return -1;
        }
        long lenth=0;
        for (DialLzmaUrl file : lzmaFiles) {
            File zFile = new File(file.getLocalPath());
            lenth+=zFile.length();
        }
        return lenth;

    }

    public void onCancel() {
        // Cancels the most recent summary or file call; iCall is kept, so a later call repeats the
        // cancel on it.
        if (iCall != null) {
            iCall.cancel();
        }
    }

}
