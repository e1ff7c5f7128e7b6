/*
 * Drives a watch firmware update in three stages that the caller runs in order. checkNewVersion
 * asks the server for the package that fits the connected device. downLoadOTA fetches that package
 * into an "ota" folder under the given storage path. upDateOTA sends the downloaded file to the
 * watch. The stages share state through deviceOTA, which the check fills, and downLoadinfo, which
 * the download fills, so a stage run early works from a fresh object with no server data. Results,
 * progress and failures all go to the one OnOTAUpdateListener, and cancel resets the shared state
 * and stops whatever request, download or transfer has been started.
 */
package com.velrobex.watch.smart.server.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.ota.OtaInf;
import com.bralelio.net.NineSDK;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;
import com.bralelio.net.model.ota.DeviceOTA;
import com.bralelio.net.model.ota.OTAParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.util.VersionUtil;

import java.io.File;

public class OTACall extends WearCall {
    private static final String TAG = "OTACall: ";

    /**
     * Subfolder name added to the storage path passed to downLoadOTA; the folder is deleted and
     * refilled on each download.
     */
    private String OTA_FOLDER_NAME="ota";

    private OnOTAUpdateListener onOTAUpdateListener;
    /**
     * Stays empty until the constructor reads it from the "com.velrobex.appid" manifest meta-data;
     * sent as the customer number in every version check.
     */
    private String cid_key = "";

    /**
     * Latest server answer from checkNewVersion: downLoadOTA reads its version and download URL,
     * and upDateOTA reads its version and force flag. Replaced by an empty object on cancel.
     */
    private DeviceOTA deviceOTA=new DeviceOTA();
    /**
     * downLoadOTA fills the folder and URL here, and onDownSuccess replaces the object with the
     * finished result whose file path upDateOTA sends.
     */
    private DownLoadinfo downLoadinfo=new DownLoadinfo();
    private DownLoadTask downLoadTask;
    private RequestTask task;

    public OTACall(Context context) {
        cid_key = SystemUtil.getMetaData(context, "com.velrobex.appid");
    }

    public void setOnOTAUpdateListener(OnOTAUpdateListener onOTAUpdateListener) {
        this.onOTAUpdateListener = onOTAUpdateListener;
    }

    /**
     * 检查新版本-OTA
     */
    public ICall  checkNewVersion() {
        // Without a connected watch the listener gets code -2 and no request is made.
        final WearDevice watchDevice = WearKitAPI.wz().getWearDevice();
        if (watchDevice == null) {
            if (onOTAUpdateListener != null) {
                onOTAUpdateListener.onLeFailure(-2, "device disconnect");
            }
            return this;
        }
        final OTAParams params=new OTAParams();
        params.setCustomerno(cid_key);
        // Device type comes from matching the device id; an id with no match sends an empty type
        // string.
        WBuild code= WBuild.matchCode(watchDevice.getDeviceId());
        params.setDevicetype(code==null?"":code.getName());
        params.setVersion(watchDevice.getVersion());
        // The check runs asynchronously; task is kept so cancel can abort it and isExecuted can
        // report it.
        task=NineSDK.watch().checkOTAVersion(params,new OnRequestCallBack<DeviceOTA>() {

            @Override
            public void onSuccess(DeviceOTA res) {
                // Saved before notifying so the download and update stages can use this answer.
                deviceOTA=res;
                final LeResponse<DeviceOTA> lp=new LeResponse<>();
                lp.setBody(res);
                String versionnet=res.getVersion();
                // isUp is handed to the listener with the info. False means the watch is not
                // behind, the same test downLoadOTA repeats before it reports "already latest".
                boolean isUp = VersionUtil.compareToVersion(versionnet, watchDevice.getVersion());
               if (onOTAUpdateListener!=null){
                   onOTAUpdateListener.onOTAInfo(lp,isUp);
               }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                Log.e(TAG, "是否有更新: "+e.getMessage() );
                if (onOTAUpdateListener!=null){
                    // Every request failure is reported with the fixed code 111; the request's own
                    // code is not passed on.
                    onOTAUpdateListener.onLeFailure(111,e.getMessage());
                }
            }
        });
        return this;
    }

    /**
     * 下载OTA升级包
     */
    public ICall downLoadOTA(String storageSdcard){
        final WearDevice watchDevice = WearKitAPI.wz().getWearDevice();
        if (watchDevice == null) {
            if (onOTAUpdateListener != null) {
                onOTAUpdateListener.onLeFailure(-2, "device disconnect");
            }
            return this;
        }

        // Repeats the version test against the stored answer. If nothing is newer it reports -1
        // and starts no download.
        boolean isUp = VersionUtil.compareToVersion(deviceOTA.getVersion(), watchDevice.getVersion());
        if(!isUp){
            if (onOTAUpdateListener!=null){
                onOTAUpdateListener.onLeFailure(-1,"已是最新版本");
            }
            return this;
        }

        //设置存储路径
        File otafolder = new File(storageSdcard + File.separator + OTA_FOLDER_NAME);
        // Removes the earlier package folder so a new download does not sit beside stale files.
        if(otafolder.exists()) FileSaveUtil.deleteDir(otafolder);

        downLoadinfo.setFolderPath(otafolder.getPath());
        downLoadinfo.setUrl(deviceOTA.getDownurl());

        downLoadTask = DownLoadClient.downLoad(downLoadinfo,new OnDownLoadListener() {

            @Override
            public void onDownSuccess(DownLoadinfo down, Object flag) {
                // Keeping the finished info is what gives upDateOTA the downloaded file's path.
                downLoadinfo=down;
                final LeResponse<DownLoadinfo> lep=new LeResponse<>();
                lep.setBody(down);
                if (onOTAUpdateListener!=null){
                    onOTAUpdateListener.onOTADownloaded(lep);
                }
            }

            @Override
            public void onDownProgress(long total, long len, long speek) {
                Log.e("下载OTA: ",total+"=="+len);
                if (onOTAUpdateListener!=null){
                    onOTAUpdateListener.onOTADownLoading(total,len,speek);
                }
            }

            @Override
            public void onDownFailed(int code, Throwable e) {
                if (onOTAUpdateListener!=null){
                    // Download failures pass on the downloader's own code and message.
                    onOTAUpdateListener.onLeFailure(code,e.getMessage());
                }
            }
        });
        return this;
    }

    /**
     * OTA更新
     */
    public ICall upDateOTA(){
        // Needs a finished download, because the path comes from the result that onDownSuccess
        // stored.
        final File file=new File(downLoadinfo.getFilePath());
        //major.mid.minor
        String[] split= deviceOTA.getVersion().split("\\.");
        // The header takes its version from the server string; for example "2.1.5" becomes major
        // 2, mid 1, minor 5. The string needs at least three numeric parts.
        OtaInf ota=new OtaInf();
        //文件大小
        ota.setSize(file.length());
        ota.setType(1);
        //是否强制升级
        ota.setIsForced(deviceOTA.getForce());
        //主版本号
        ota.setMajor(Integer.parseInt(split[0]));
        //中间版本号
        ota.setMid(Integer.parseInt(split[1]));
        //次版本号
        ota.setMinor(Integer.parseInt(split[2]));
        // The header is serialised to JSON, and its bytes travel with the file under the OTA
        // command.
        String json = new Gson().toJson(ota);
        return sendFileMessage(CMD.OTA,json.getBytes(), file.getPath(), new OnAbsRequestBack<WearPacket>() {

            @Override
            public void onLeResponse(WearPacket res) {
                final LeResponse<Integer> lp=new LeResponse<Integer>();
                if(onOTAUpdateListener!=null){
                    // Only a successful packet reaches onOTAUpDated, with its state code.
                    // Otherwise the listener gets code 0. With no listener set, the result is
                    // dropped.
                    if (res.isSuccess()){
                        lp.setCode(res.getStateCode());
                        lp.setMessage("OK");
                        onOTAUpdateListener.onOTAUpDated(lp);
                        return;
                    }
                    onOTAUpdateListener.onLeFailure(0,"update fail ");
                }
            }
            @Override
            public void onLeProgress(long total, long len, long speek) {
                if(onOTAUpdateListener!=null){
                    onOTAUpdateListener.onOTAUpdateing(total,len,speek);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if(onOTAUpdateListener!=null){
                    onOTAUpdateListener.onLeFailure(error,e);
                }
            }
        });
    }


    @Override
    public byte[] getOrder() {
        // Always reports the OTA command, whichever stage is running.
        return CMD.OTA.getBytes();
    }

    @Override
    public boolean isExecuted() {
        // The order is fixed: the server task if one was ever started, then the download, then the
        // superclass. Only cancel clears these handles, so after a version check its state decides
        // the answer.
        if(task!=null){
            return task.isExecuted();
        }
        if(downLoadTask!=null){
            return downLoadTask.isExecuted();
        }
        return super.isExecuted();
    }

    @Override
    public void cancel() {
        // Read before super.cancel so the transfer is cancelled only if a file send had been
        // started when cancel was entered.
        boolean sending = leCall != null;
        super.cancel();
        if(sending){
            cancleSendFile(1);
        }
        // Resetting both objects means the next run has to repeat the check and the download
        // before it can update.
        deviceOTA=new DeviceOTA();
        downLoadinfo =new DownLoadinfo();

        if (task!=null) {
            task.cancel();
            task=null;
        }
        if (downLoadTask!=null) {
            downLoadTask.cancel();
            downLoadTask=null;
        }
    }
}
