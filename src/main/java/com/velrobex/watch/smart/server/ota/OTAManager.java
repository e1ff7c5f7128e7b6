/*
 * Runs a firmware update for the connected watch in three stages that must be called in order:
 * checkVersion, then onDownLoadOtaFile, then onInStallOta. checkVersion asks OTADownLoadApi for
 * the server's versions. The answers come back to this object through onVersion, onDownLoading,
 * onDownCompleted and onVersonFail. onVersion compares the offered packages with the device's
 * versions and queues the newer ones in downLoadModels. onDownCompleted stores the downloaded
 * files in otaVersion, and install passes them to OTASyncWatchApi. Every result, progress step and
 * failure is forwarded to the one OnOTABTUpdateCallBack, if one is set.
 */
package com.velrobex.watch.smart.server.ota;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTAVersionCallBack;
import com.velrobex.watch.smart.server.ota.model.OTADownModel;
import com.velrobex.watch.smart.server.ota.model.OTAFileUrl;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;
import com.velrobex.watch.smart.server.request.ICall;
import com.bralelio.net.model.ota.OtaBTModel;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 固件升级
 */
public class OTAManager implements ICall ,OnOTAVersionCallBack{

    private OTAVersion otaVersion;
    private OTADownLoadApi otaDownLoadApi;
    private OTASyncWatchApi otaSyncWatchApi;
    private OnOTABTUpdateCallBack onOTABTUpdateCallBack;
    /**
     * Packages chosen by onVersion for download. It is cleared by every checkVersion and filled
     * only with packages whose version comparison came out true, so it stays empty when nothing
     * needs updating.
     */
    private List<OTADownModel> downLoadModels=new ArrayList<>();
    /**
     * Raised when download or install starts and lowered by cancel or by a failure callback. It is
     * volatile so a value written on a callback thread is seen by callers of isExecuted.
     */
    protected volatile boolean execute;

    public OTAManager(Context context) {
        this.otaDownLoadApi=new OTADownLoadApi(context);
        this.otaSyncWatchApi=new OTASyncWatchApi();
        // Registering this object routes version, progress and completion results back into
        // onVersion, onDownLoading and onDownCompleted below.
        this.otaDownLoadApi.setOnOTADownLoadCallBack(this);
        this.otaVersion=new OTAVersion();
    }

    public void setOnOTABTUpdateCallBack(OnOTABTUpdateCallBack onOTABTUpdateCallBack) {
        this.onOTABTUpdateCallBack = onOTABTUpdateCallBack;
    }

    /**
     * 请求后台版本信息
     */
    public ICall checkVersion(){
        // Fresh state for each check, so packages or file URLs from an earlier round do not carry
        // into this one.
        this.otaVersion=new OTAVersion();
        this.downLoadModels.clear();
        WearDevice device=WearKitAPI.wz().getWearDevice();
        // A missing device or a dropped link is reported as error -2 at once. The method still
        // returns this, so callers can chain without a null check.
        if(device==null||!WearKitAPI.wz().isConnected()){
            if(onOTABTUpdateCallBack!=null){
                onOTABTUpdateCallBack.onLeFailure(-2,"fail");
            }
            return this;
        }
        otaDownLoadApi.onCheckVersion(device);
        return this;
    }

    public ICall onDownLoadOtaFile(String folderpath){
        this.execute = true;
        // Downloads whatever onVersion queued; the folder argument plays no part in this.
        otaDownLoadApi.onDownLoadOtaFile(downLoadModels);
        return this;
    }

    public ICall onInStallOta(){
        this.execute = true;
        // getDownModels is filled only by onDownCompleted, so install has something to send only
        // after a download round has finished.
        otaSyncWatchApi.installOTA(otaVersion.getDownModels(), new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                if(onOTABTUpdateCallBack!=null){
                    onOTABTUpdateCallBack.onSendCompleted(null);
                }
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                if(onOTABTUpdateCallBack!=null){
                    onOTABTUpdateCallBack.onOTASending(total,len,speek);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                // Only failure clears the flag here; a completed install leaves it set.
                execute = false;
                if(onOTABTUpdateCallBack!=null){
                    onOTABTUpdateCallBack.onLeFailure(error,e);
                }
            }
        });
        return this;
    }

    @Override
    public byte[] getOrder() {
        return WearCode.OTA;
    }

    @Override
    public boolean isExecuted() {
        return execute;
    }

    @Override
    public void cancel() {
        if(otaDownLoadApi!=null){
            otaDownLoadApi.cancel();
        }
        if(otaSyncWatchApi!=null){
            otaSyncWatchApi.cancel();
        }
       this.execute = false;
    }

    @Override
    public void onVersion(List<OtaBTModel> models,List<OTADownModel> downModels) {

        Log.e("ota版本信息: ", new Gson().toJson(downModels));
        WearDevice device=WearKitAPI.wz().getWearDevice();
        // An empty list from the server counts as failure -2, the same as a lost connection.
        if(device==null||!WearKitAPI.wz().isConnected()||downModels.size()==0){
            if(onOTABTUpdateCallBack!=null){
                onOTABTUpdateCallBack.onLeFailure(-2,"fail");
            }
            return;
        }
        boolean isAgUp=false;
        // The first entry is checked against the device's main version, and the second, if
        // present, against its BT version.
        OtaBTModel agmodel=downModels.get(0).getModel();
        String versionnet=agmodel.getVersion();
        isAgUp=VersionUtil.compareToVersion(versionnet,device.getVersion());
        Log.e( "isAgUp: ","isAgUp===="+isAgUp);
        boolean isFrUp=false;
        OtaBTModel frmodel=null;
        if(downModels.size()>=2){
             frmodel=downModels.get(1).getModel();
            if(frmodel!=null){
                String btversion=frmodel.getVersion();
                isFrUp=VersionUtil.compareToVersion(btversion,device.getBtVersion());
            }
        }

        OtaBTModel btModel;
        // The reported model is the first entry unless only the second needs updating. For
        // example, isAgUp false and isFrUp true gives frmodel, while both false still gives
        // agmodel, and the flag passed below is false.
        if(isAgUp&&isFrUp){
            btModel=agmodel;
        }else{
            if(isAgUp){
                btModel=agmodel;
            }else if(isFrUp&&frmodel!=null){
                btModel=frmodel;
            }else{
                btModel=agmodel;
            }
        }

        if(isAgUp){
            this.downLoadModels.add(downModels.get(0));
        }
        // isFrUp can only be true when at least two entries exist, so get(1) stays in range.
        if(isFrUp){
            this.downLoadModels.add(downModels.get(1));
        }

        List<OtaBTModel> btModels=new ArrayList<>();
        btModels.add(btModel);
        otaVersion.setBtModels(btModels);
        LeResponse<OTAVersion> lres=new LeResponse<>();
        lres.setBody(otaVersion);
        if(onOTABTUpdateCallBack!=null){
            // The flag tells the listener whether either package needs an update.
            onOTABTUpdateCallBack.onVersion(lres,isAgUp||isFrUp?true:false);
        }
    }

    @Override
    public void onDownCompleted(List<OTADownModel> models,List<OTAFileUrl> urls) {
        // These stored models are what onInStallOta later hands to the watch sender.
        otaVersion.setDownModels(models);
        for(OTADownModel model:models){
            Log.e("下载完成", "==================");
            for (OTAFileUrl fileUrl:model.getUrls()){
                Log.e("下载完成8888  ", model.getModel().getVersion()+"===="+fileUrl.getUrl());
            }
        }
        otaVersion.setOtaFileUrls(urls);
        LeResponse<OTAVersion> lres=new LeResponse<>();
        lres.setBody(otaVersion);
        if(onOTABTUpdateCallBack!=null){
            onOTABTUpdateCallBack.onDownCompleted(lres);
        }
    }

    @Override
    public void onDownLoading(int totalCount, int count, long total, long len, long speek) {
        if(onOTABTUpdateCallBack!=null){
            onOTABTUpdateCallBack.onDownLoading(totalCount,count,total,len,speek);
        }
    }

    @Override
    public void onVersonFail(int code, String err) {
        // A failed version check also ends the running state.
        this.execute = false;
        if(onOTABTUpdateCallBack!=null){
            onOTABTUpdateCallBack.onLeFailure(code,err);
        }
    }
}
