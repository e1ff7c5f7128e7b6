/*
 * Coordinates watch-face work: switching the active face through IDialCallAPI, and installing
 * custom or market faces through InstallCusDialApi and InstallDialApi, which report back through
 * the OnDialApplyCallBack methods implemented here. Every successful switch or install ends in
 * upDateDialId, which stores the new id on the device held by wearApi and notifies the switch
 * listener. Both installers share one scratch folder, which is wiped and recreated at construction
 * and before each install. The execute flag is set when an install starts and cleared on
 * completion or failure, and it decides whether cancel() also tells the watch to stop the file
 * transfer.
 */
package com.velrobex.watch.smart.server.dial;

import android.content.Context;
import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.IBondWearApi;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.TListChild;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 表盘API的管理类
 */

public class DialApiManager implements ICall, OnDialApplyCallBack,OnWearConnectCallBack<WearDevice> {
    /**
     * Source and store of the current WearDevice; the constructor registers this object with it,
     * so a connection failure reaches onConnectFailed.
     */
    private IBondWearApi wearApi;
    /**
     * Built as the app's files directory plus "/lzma" and handed to both installers, so they write
     * into the same folder.
     */
    private String LZMA_FOLDER;//表盘解压后的lzma 存储文件位置
    /**
     * File names given to the custom-dial installer for the background and thumbnail files.
     */
    private String mainbglzmaName = "main_bg.lzma";
    private String thumlzmaName = "thumbnail.lzma";
    /**
     * Cancelled and cleared by cancel() when set.
     */
    private ICall iCall;
    private IDialCallAPI dialCallApi;
    private InstallCusDialApi cusDialApi;
    private InstallDialApi installDialApi;
    /**
     * Replaced by each install call, so only the most recent caller receives install results.
     */
    private OnClientDialCallBack installResultCall;//安装监听的回调
    /**
     * Volatile so that a cancel() on another thread sees the value last written by an install or
     * its callbacks.
     */
    protected volatile boolean execute;
    protected byte[] order=WearCode.DIAL;
    private OnSwitchDialListener onSwitchDialListener;
    public DialApiManager(Context context, IBondWearApi wearApi) {
        this.wearApi = wearApi;
        this.wearApi.addOnWearConnectListener(this);
        dialCallApi = new IDialCallAPI();
        LZMA_FOLDER = context.getFilesDir() + File.separator + "lzma";
        // Removes leftovers from an earlier session before the folder is recreated empty.
        FileSaveUtil.deleteDir(new File(LZMA_FOLDER));//删除解压的文件夹
        //创建用于存储解压文件的文件夹
        File file1 = new File(LZMA_FOLDER);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        // Both installers share dialCallApi, so their commands go through the same sender.
        cusDialApi = new InstallCusDialApi(dialCallApi, mainbglzmaName, thumlzmaName, LZMA_FOLDER);
        installDialApi = new InstallDialApi(dialCallApi, LZMA_FOLDER);
    }

    public void setOnSwitchDialListener(OnSwitchDialListener onSwitchDialListener) {
        this.onSwitchDialListener = onSwitchDialListener;
    }

    public IDialCallAPI dialApi() {
        return dialCallApi;
    }

    /**
     * 切换表盘
     *
     * @param watchid
     * @param callBack
     * @return
     */
    public ICall switchDial(int watchid, OnLeSendCallBack callBack) {
        // The caller's callback is wrapped so that a successful switch also records the new dial
        // id locally.
        return dialCallApi.switchDial(watchid, new OnLeSendCallBack() {
            @Override
            public void onChanged(int state) {
                if (callBack != null) {
                    callBack.onChanged(state);
                }
            }

            @Override
            public void onLeResponse(LeResponse res) {
                Log.e("表盘切换是否成功: ","==="+res.getCode());
                if (callBack!= null) {
                    callBack.onLeResponse(res);
                }
                // Only code 1 counts as success here; any other code leaves the stored dial id
                // unchanged.
                if (res.getCode()==1) {
                    upDateDialId(watchid);
                }
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                if (callBack != null) {
                    callBack.onLeProgress(total, len, speek);
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                if (callBack != null) {
                    callBack.onLeFailure(code, message);
                }
            }
        });
    }

    /**
     * 安装自定义表盘
     *
     * @param bgurl       背景的urL地址
     * @param thumPath    预览图的地址
     * @param renderPath  原始xml参数内容
     * @param cusResponse 点击安装时，用户自定的表盘参数数据 cusResponse.getBody() 使用该数据
     * @param callBack    安装是否成功的回调
     */
    public ICall installCusDial(String bgurl, String thumPath, String renderPath, LeResponse cusResponse, OnClientDialCallBack callBack) {
        this.installResultCall = callBack;
        // Each install starts from an empty folder, so files from a previous install cannot be
        // mixed into this one.
        FileSaveUtil.deleteDir(new File(LZMA_FOLDER));//删除解压的文件夹
        //创建用于存储解压文件的文件夹
        File file1 = new File(LZMA_FOLDER);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        // Set before the install starts, so a cancel() issued during the download or transfer also
        // sends the cancel message to the watch.
        execute = true;
        cusDialApi.installCusDial(bgurl, thumPath, renderPath, cusResponse, this);
        return this;
    }

    /**
     * 安装集市表盘
     *
     * @param leResponse
     * @param callBack
     */
    public ICall installMarketDial(LeResponse leResponse, OnClientDialCallBack callBack) {
        this.installResultCall = callBack;
        FileSaveUtil.deleteDir(new File(LZMA_FOLDER));//删除解压的文件夹
        //创建用于存储解压文件的文件夹
        File file1 = new File(LZMA_FOLDER);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        // The response body must be a TListChild; any other body type throws ClassCastException
        // here.
        TListChild listChild = (TListChild) leResponse.getBody();
        execute = true;
        installDialApi.installDial(listChild, this);
        return this;
    }

    /**
     * Handles packets pushed by the watch; only RES_SWITCHDIAL is acted on, so a face changed on
     * the watch itself updates the stored id as well.
     */
    public void onReceiveData(WearPacket packet) {
        if (Arrays.equals(CMD.RES_SWITCHDIAL.getBytes(), packet.getId())) {//主动切换表盘,
            int dialid = DataUtil.bytesIntLittle(packet.getDatas(), 2);
            upDateDialId(dialid);
        }
    }

    /**
     * When no device is stored yet, a new WearDevice is created so the id is still kept; the
     * listener receives the same object that was stored.
     */
    public void upDateDialId(int dialid) {
        WearDevice device = wearApi.getDevice();
        if (device == null){
            device = new WearDevice();
        }
        device.setDailId(dialid);
        wearApi.setDevice(device);
        if (onSwitchDialListener!=null) {
            onSwitchDialListener.onSwitchDail(device);
        }
    }

    @Override
    public byte[] getOrder() {
        return this.order;
    }

    @Override
    public boolean isExecuted() {
        return execute;
    }

    /**
     * The watch is told to stop first, then the local download and send steps are cancelled; the
     * message is sent without a callback, so no reply is awaited.
     */
    @Override
    public void cancel() {
        if (isExecuted()){
            Log.e("取消表盘发送: ","取消表盘发送");
            byte[] reserve = DataUtil.intToByteLittle(3,1);
            WearKitAPI.wz().sendMessage(MessageBody.build2AE3(CMD.CANCEL_FILE.getBytes(),reserve),null);
        }
        if (iCall != null) {
            iCall.cancel();
            iCall = null;
        }

        if (installDialApi != null) {
            installDialApi.cancel();
        }

        if (cusDialApi != null) {
            cusDialApi.cancel();
        }
    }

    @Override
    public void onComplete(int id, List<DialLzmaUrl> completeUrls) {
        // Cleared before the callbacks run, so isExecuted() already returns false inside them.
        execute = false;
        upDateDialId(id);
        if (installResultCall != null) {
            LeResponse response = new LeResponse<>();
            // The id is encoded the same way IDialCallAPI encodes dial ids in its command
            // payloads.
            response.setBody(DataUtil.intToByteLittle(id, 2));
            response.setCode(1);
            installResultCall.onInstallSuccess(response);
        }
    }

    @Override
    public void onUpCusParams(LeResponse<CustomDialModel> response) {
        if (installResultCall != null) {
            installResultCall.onUpCusParams(response);
        }
    }

    /**
     * Single-file results are not forwarded; the caller hears only the final result through
     * onComplete.
     */
    @Override
    public void onSendSuccess(DialLzmaUrl url) {

    }

    @Override
    public void onProgress(DialLzmaUrl url, long countSize, long writeBytes, long speek) {
        // The arguments keep the order total, written, speed, matching the caller's onLeProgress.
        if (installResultCall != null) {
            installResultCall.onLeProgress(countSize, writeBytes, speek);
        }
    }

    @Override
    public void onSendFailed(int code, String message) {
        // Cleared so a later cancel() does not send a cancel message for a transfer that has
        // already ended.
        execute = false;
        if (installResultCall != null) {
            installResultCall.onLeFailure(code, message);
        }
    }

    /**
     * Connecting and connected states need no action; only onConnectFailed does anything.
     */
    @Override
    public void onConnecting(WearDevice device) {

    }

    @Override
    public void onConnectState(WearDevice device, int code) {

    }

    @Override
    public void onConnected(WearDevice device) {

    }

    @Override
    public void onConnectFailed(WearDevice device, int code, String message) {
        // A lost connection cancels any running install, so no download or send is left waiting
        // for a watch that is gone.
        cancel();
    }
}
