/*
 * Sends downloaded firmware to the watch in two phases. installOTA first sends one OTA_BT_INFO
 * summary packet that describes every package. Only after the watch replies with success does it
 * send each file under OTA_BT, one request at a time; each success callback starts the next file
 * until the list is empty. Progress across all files is built from three AtomicLong counters.
 * leCall holds whichever request is in flight, so that cancel can abort it.
 */
package com.velrobex.watch.smart.server.ota;

import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.model.OTADownModel;
import com.velrobex.watch.smart.server.ota.model.OTAFileUrl;
import com.bralelio.net.model.ota.OtaBTModel;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class OTASyncWatchApi implements IOTASyncWatch {

    private LeCall leCall;
    /**
     * totalLen is the sum of the local file sizes. lastLen is the number of bytes already sent
     * when the current file started. currLen is the running total reported as progress.
     */
    private AtomicLong totalLen=new AtomicLong(0);
    private AtomicLong lastLen=new AtomicLong();
    private AtomicLong currLen=new AtomicLong();

    @Override
    public void installOTA(final List<OTADownModel> otaModels,final OnLeSendCallBack callBack){
        // The counters are reset so a second install does not start from the previous run's
        // progress.
        lastLen.set(0);
        currLen.set(0);
        totalLen.set(0);
        sendOTASumParams(otaModels, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                // If the watch rejects the summary, no file is sent and failure is reported with
                // code 0.
                if(!res.isSuccess()){
                    if(callBack!=null){
                        callBack.onLeFailure(0,"fial");
                    }
                    return;
                }
                // All packages' files are flattened, in package order, into a new list.
                // sendOTAFiles consumes this list with remove(0), so the models' own URL lists do
                // not shrink.
                List<OTAFileUrl> fileUrls=new ArrayList<>();
                for(OTADownModel model:otaModels){
                    fileUrls.addAll(model.getUrls());
                }
                // The total comes from local file sizes. File.length gives 0 for a missing file,
                // which would lower the total.
                long fileLength=0;
                for(OTAFileUrl fileUrl:fileUrls){
                    File file=new File(fileUrl.getLocalPath());
                    fileLength+=file.length();
                }
                totalLen.set(fileLength);
                sendOTAFiles(fileUrls,callBack);
            }

            @Override
            public void onLeFailure(int error, String e) {
                if(callBack!=null){
                    callBack.onLeFailure(error,e);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Runs only while a request is held. It tells the watch to stop with CANCEL_FILE carrying
        // the value 4 on the 2AE3 channel, then aborts the local call and drops it, so a second
        // cancel does nothing.
        if(leCall!=null){
            byte[] datas= DataUtil.intToByteLittle(4,1);
            WearKitAPI.wz().sendMessage(MessageBody.build2AE3(CMD.CANCEL_FILE.getBytes(),datas),null);
            leCall.cancel();
            leCall=null;
        }

    }

    private LeCall sendOTASumParams(final List<OTADownModel> otaModels,final OnLeSendCallBack callBack){
        int count=otaModels.size();
        // The layout is a package count followed by one record per package from parseVersonParams.
        // For example, one package with upgradtype 1, version "1.2.3", two files and force 0 gives
        // the values 1 | 0,1,2,3,2,0.
        byte[] total= DataUtil.intToByteLittle(count,1);
        for(int i=0;i<count;i++){
            OTADownModel model=otaModels.get(i);
            OtaBTModel itemMod=model.getModel();
            List<OTAFileUrl> urls=model.getUrls();
            byte[] itemByte=parseVersonParams(itemMod,urls);
            total=DataUtil.byteMergerAll(total,itemByte);
        }
       Log.e("sendOTASumParams: ",DataUtil.byteToHex(total));
        final LeResponse leRes=new LeResponse();
        // leCall is kept so cancel can also abort the summary request.
        leCall= sendMessage(CMD.OTA_BT_INFO, total, new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket res) {
                // A non-success reply is reported as error 0, not with the packet's state code.
                if(!res.isSuccess()){
                    if(callBack!=null){
                        callBack.onLeFailure(0,"fail===");
                    }
                    return;
                }
                leRes.setCode(res.getStateCode());
                leRes.setBody(res.getDatas());
                if(callBack!=null){
                    callBack.onLeResponse(leRes);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if(callBack!=null){
                    callBack.onLeFailure(error,e);
                }
            }
        });
        return leCall;
    }

    private LeCall sendOTAFiles(final List<OTAFileUrl> files,final OnLeSendCallBack callBack){
        // An empty list at entry is a failure, as when the packages carry no files. The recursion
        // below never reaches this case, because it stops once the list is empty.
        if(files==null||files.size()==0){
            if(callBack!=null){
                callBack.onLeFailure(0,"send file");
            }
            return null;
        }
        // Files go one per request, head of the list first. The next file starts only from this
        // one's success callback, so transfers never overlap.
        final OTAFileUrl lzmaFile=files.get(0);
        File file=new File(lzmaFile.getLocalPath());
        byte[] datas=parseLzmaFile(lzmaFile);
        // The offset is the bytes already sent. For example, with files of 100 and 50 bytes,
        // totalLen is 150. If the first file's last progress was 100, the second file starts at
        // lastLen 100, and a len of 20 is reported as 120 of 150.
        lastLen.set(currLen.get());
        final LeResponse leres=new LeResponse();
        leCall= sendFileMessage(CMD.OTA_BT, datas, file.getPath(),new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int state) {
                if(callBack!=null){
                    callBack.onChanged(state);
                }
            }
            @Override
            public void onLeResponse(WearPacket res) {
                leres.setBody(res.getDatas());
                leres.setCode(res.getStateCode());
                if(!res.isSuccess()){
                    if(callBack!=null){
                        callBack.onLeFailure(0,"fail");
                    }
                    return;
                }
                // Removing the sent head drives the recursion. The listener hears success only
                // once, after the last file.
                files.remove(0);
                if(files.size()==0){
                    if(callBack!=null){
                        callBack.onLeResponse(leres);
                    }
                }else{
                    sendOTAFiles(files,callBack);
                }
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                // Per-file progress is turned into progress across the whole transfer by adding
                // the bytes sent before this file.
                currLen.set(lastLen.get()+len);
                if(callBack!=null){
                    callBack.onLeProgress(totalLen.get(),currLen.get(),speek);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if(callBack!=null){
                    callBack.onLeFailure(error,e);
                }
            }
        });
        return leCall;
    }

    private LeCall sendMessage(CMD cmd,byte[] data,OnLeRequestCallBack<WearPacket> callBack){
        return WearKitAPI.wz().sendMessage(MessageBody.build2AE0(cmd.getBytes(),data),callBack);
    }

    private LeCall sendFileMessage(CMD cmd,byte[] filedata,String filePath,OnLeRequestCallBack<WearPacket> callBack){
        MessageBody body=MessageBody.buildFileBody(35,MessageBody.CHANNEL_2AE0,cmd.getBytes(),filePath,filedata);
        return WearKitAPI.wz().sendFileMessage(body,callBack);
    }



    private byte[] parseOTADownModel(List<OTADownModel> downModels){
        int count=downModels.size();
        byte[] total= DataUtil.intToByteLittle(count,1);
        for(int i=0;i<count;i++){
            OtaBTModel model=downModels.get(i).getModel();
            List<OTAFileUrl> otaFileUrls=downModels.get(i).getUrls();
            byte[] itembyte=parseVersonParams(model,otaFileUrls);
            total=DataUtil.byteMergerAll(total,itembyte);
        }
        return total;
    }

    /**
     * Each record is a type value, the version parts, the file count and the force flag, in that
     * order.
     */
    private byte[] parseVersonParams(OtaBTModel model,List<OTAFileUrl> fileUrl){
        byte[] datas=new byte[0];
        int type;
        // An upgradtype of 1 maps to type 0; any other value maps to 1.
        if(model.getUpgradtype()==1){
            type=0;
        }else{
            type=1;
        }
        byte[] typebyte= DataUtil.intToByteLittle(type,1);
        String[] vsArrstr=model.getVersion().split("\\.");
        byte[] versonbyte=versionFomatByte(vsArrstr);
        byte[] filecountbyte=DataUtil.intToByteLittle(fileUrl.size(),1);
        byte[] forcebyte=DataUtil.intToByteLittle(model.getForce(),1);

        datas=DataUtil.byteMergerAll(datas,typebyte,versonbyte,filecountbyte,forcebyte);
        return datas;
    }

    private byte[] parseLzmaFile(OTAFileUrl file){
        int type;
        int id=1;
        // The type is 0 for names containing "ag", otherwise 1. The id defaults to 1 and becomes 2
        // for names containing "dsp", because that check runs last. For example, "x_ag_dsp" gives
        // type 0 and id 2. The "ag"/"cm3" test only sets the default again.
        if(file.getLzmaName().toLowerCase().contains("ag")){
            type=0;
        }else{
            type=1;
        }
        if(file.getLzmaName().toLowerCase().contains("ag")||file.getLzmaName().toLowerCase().contains("cm3")){
            id=1;
        }

        if(file.getLzmaName().toLowerCase().contains("dsp")){
            id=2;
        }
        File filep=new File(file.getLocalPath());
        Long length=filep.length();
        Log.e("文件大小: ",file.getLzmaName()+"==="+length.intValue());
        byte[] typebyte=DataUtil.intToByteLittle(type,1);
        byte[] idbyte=DataUtil.intToByteLittle(id,1);
        // The size is written as a 4-wide value taken from intValue, so sizes above
        // Integer.MAX_VALUE wrap.
        byte[] flenbyte=DataUtil.intToByteLittle(length.intValue(),4);

        return DataUtil.byteMergerAll(typebyte,idbyte,flenbyte);
    }


    /**
     * Each dotted part is parsed with Integer.parseInt, so a non-numeric part throws
     * NumberFormatException. Fewer than three parts get a single zero appended: "1.2" gives 1,2,0,
     * but "5" gives only 5,0. Four or more parts pass through unchanged.
     */
    private byte[] versionFomatByte(String[] vsArr){
        byte[] vsarr=new byte[0];
        for(int i=0;i<vsArr.length;i++){
            int vscode=Integer.parseInt(vsArr[i]);
            byte[] codebt=DataUtil.intToByteLittle(vscode,1);
            vsarr=DataUtil.byteMergerAll(vsarr,codebt);
        }
        if(vsArr.length<3){
            byte[] v=DataUtil.intToByteLittle(0,1);
            vsarr=DataUtil.byteMergerAll(vsarr,v);
        }
        return vsarr;
    }


}
