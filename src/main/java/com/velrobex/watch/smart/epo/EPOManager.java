/*
 * Sends EPO files to the watch when it asks for them. onAutoSendEPO reacts to a REC_EPO packet
 * unless an unbind is running. downLoadEpoFile also backs off while OTA, dial, weather or
 * user-data work runs, then starts DownLoadEpo, which calls onEPOFileList with the downloaded
 * files. Those files are sent one at a time over the wear link, each with a header giving the
 * total, its ordinal, its name and its size. The next file is sent only after a successful
 * response. cancel stops both the download and any transfer in flight.
 */
package com.velrobex.watch.smart.epo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.server.IWearServer;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class EPOManager implements OnDownLoadEpoCallBack {

    private Handler handler = new Handler(Looper.getMainLooper());
    private IWearServer server;
    private DownLoadEpo downLoadEpo;
    /**
     * Handle of the file transfer in progress; cancel uses it and then clears it.
     */
    private LeCall leCall;


    public EPOManager(Context con, IWearServer server) {
        this.server = server;
        downLoadEpo = new DownLoadEpo(con);
        downLoadEpo.setDownLoadEpoCallBack(this);
    }


    public void onAutoSendEPO(WearPacket wear) {

        // While an unbind is running, EPO requests are ignored.
        if (server.isExecuted(CMD.UNBOND.getBytes())) {
            return;
        }
        if (Arrays.equals(wear.getId(), CMD.REC_EPO.getBytes())) {//收到设备请求EPO
            this.downLoadEpoFile();
        }
    }

    /**
     * Each check returns early while that operation is running on the server, so an EPO download
     * does not start alongside it.
     */
    public void downLoadEpoFile() {
        if (server.isExecuted(WearCode.OTA)) {
            return;
        }
        if (server.isExecuted(WearCode.DIAL)) {
            return;
        }

        if (server.isExecuted(CMD.WEATHER.getBytes())) {
            return;
        }
        if (server.isExecuted(CMD.USER_DATA.getBytes())) {
            return;
        }
        this.downLoadEpo.downLoadEpoFile();
    }

    @Override
    public void onEPOFileList(List<EPOModel> epos) {
        this.sendEpoFile(epos);
    }


    private void sendEpoFile(List<EPOModel> epos) {
        int count = epos.size();
        sendEpoFiles(count, epos);
    }

    /**
     * count stays the run's total while epos shrinks, so the ordinal is count minus the other
     * remaining files. With 2 files, the first send gives 2 - 1 = 1 and the second gives 2 - 0 =
     * 2.
     */
    private void sendEpoFiles(int count, List<EPOModel> epos) {
        EPOModel epoModel = epos.get(0);
        String filename = epoModel.getName();
        String filepath = epoModel.getFilePath();
        File file = new File(filepath);
        int number = count - (epos.size() - 1);
        byte[] filedata = parseEpoByte(count, number, filename, file.length());
        leCall = sendFileMessage(CMD.EPO, filedata, filepath, new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int state) {

            }

            @Override
            public void onLeResponse(WearPacket res) {
                // Only a successful response removes the sent file and advances to the next one.
                // The chain ends when the last file is acknowledged.
                if (res.isSuccess()) {
                    epos.remove(0);
                    if (epos.size() == 0) {
                        return;
                    }
                    sendEpoFiles(count, epos);
                }
            }

            @Override
            public void onLeProgress(long totle, long cursize, long size1) {

            }

            @Override
            public void onLeFailure(int code, String mssage) {

            }
        });
    }

    private LeCall sendFileMessage(CMD cmd, byte[] filedata, String filepath, OnLeRequestCallBack<WearPacket> callBack) {
        // Packs the command id, header bytes and file path into a file message on the 2AE0
        // channel, and returns the call handle that cancel uses.
        MessageBody body = MessageBody.buildFileBody(0x23, MessageBody.CHANNEL_2AE0, cmd.getBytes(), filepath, filedata);
        return WearKitAPI.wz().sendFileMessage(body, callBack);
    }


    /**
     * Header layout: count (1 byte), ordinal (1 byte), name length (1 byte), the name bytes, then
     * the size in 4 bytes via intToByteLittle. For EPO_BDS_3.lzma (14 bytes) the header is 3 + 14
     * + 4 = 21 bytes.
     */
    public byte[] parseEpoByte(int count, int number, String filename, Long size) {

        byte[] counbyte = DataUtil.intToByteLittle(count, 1);
        byte[] number2 = DataUtil.intToByteLittle(number, 1);
        byte[] filenamebyte = filename.getBytes();
        byte[] namelen = DataUtil.intToByteLittle(filenamebyte.length, 1);
        byte[] sizebyte = DataUtil.intToByteLittle(size.intValue(), 4);
        return DataUtil.byteMergerAll(counbyte, number2, namelen, filenamebyte, sizebyte);
    }

    public void cancel() {
        downLoadEpo.cancel();
        if (leCall != null) {
            // Before the local call is cancelled, a CANCEL_FILE message with a one-byte payload of
            // 5 is sent to the watch.
            byte[] datas = DataUtil.intToByteLittle(5, 1);
            WearKitAPI.wz().sendMessage(MessageBody.build2AE3(CMD.CANCEL_FILE.getBytes(), datas), null);
            leCall.cancel();
            leCall = null;
        }

    }

    /**
     * Releasing only cancels; the context is not used.
     */
    public void relese(Context con) {
        cancel();

    }

}
