/*
 * Drives installing a dial on the watch. With a market dial set through settListChild, it
 * downloads the lzma files listed in the dial's zip string and hands them to SendWatchDial. With
 * none set, it uploads the custom dial through DialUpLoad, and onSuccess then downloads the main
 * background and thumbnail before sending. Send and upload results come back through the listener
 * methods and are posted to OnApplyDialCallBack on the main thread. Use the Context constructor,
 * set the callback and the dial, call startInstallDial, and call onCancel to stop.
 */
package com.velrobex.watch.smart.ui.dial.presener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.TListChild;
import com.alvivik.wear.api.CMD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialManager implements DialUpLoad.OnPostCusDialListener, SendWatchDial.OnSendDialListener {
    private DialUpLoad dialUpLoad;
    private DialDownLoad downLoad;
    private SendWatchDial sendWatchDial;
    private OnApplyDialCallBack onApplyDialCallBack;
    /**
     * A folder under the app's files directory. It is wiped at construction, before each install,
     * and again before custom-dial downloads.
     */
    private String LZMA_FOLDER;

    private TListChild tListChild;
    private String mainbglzmaName = "main_bg.lzma";
    private String thumlzmaName = "thumbnail.lzma";
    /**
     * Bound to the main looper, so every OnApplyDialCallBack call made through it runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Leaves every helper and LZMA_FOLDER null. Only onCancel tolerates that.
     */
    public DialManager() {
    }

    public DialManager(Context context) {
        LZMA_FOLDER = context.getFilesDir() + File.separator + "lzma";
        // Clears files left from an earlier session before the folder is recreated.
        FileSaveUtil.deleteDir(new File(LZMA_FOLDER));
        File file = new File(LZMA_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        downLoad = new DialDownLoad();
        sendWatchDial = new SendWatchDial();
        dialUpLoad = new DialUpLoad();
        sendWatchDial.setOnSendDialListener(this);
        dialUpLoad.setOnPostCusDialListener(this);
    }


    public void setOnApplyDialCallBack(OnApplyDialCallBack onApplyDialCallBack) {
        this.onApplyDialCallBack = onApplyDialCallBack;
    }

    public void setCusDialParams(DialStyle dialStyle, String thumPath, String renderpath) {
        dialUpLoad.setDialParams(dialStyle, thumPath, renderpath);
    }

    public void settListChild(TListChild tListChild) {
        this.tListChild = tListChild;
    }

    /**
     * Each ';'-separated url becomes an entry whose name is the url's last path segment with the
     * text from its last '_' up to the extension removed. For example, "a/b/main_bg_123.lzma"
     * becomes "main_bg.lzma". A null url string gives an empty list.
     */
    public List<DialLzmaUrl> getDialLzmaUrls(String dialurl) {
        String[] lzmas = null;
        if (dialurl != null) {
            lzmas = dialurl.split(";");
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
                String tempname = url.substring(index == -1 ? 0 : index+1);
                int index2 = tempname.lastIndexOf("_");
                int index3 = tempname.lastIndexOf(".");
                // With no '_' in the segment, the name part is empty and only the extension
                // remains.
                String name = tempname.substring(0, index2 == -1 ? 0 : index2);
                // A segment with no '.' makes substring(-1) throw. The catch then ends the loop,
                // returning only the entries built before it, or an empty list for an empty
                // string.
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
     * 检测是否安装
     *
     * @param watchId
     * @param callBack
     * @return
     */
    public ICall checkInstall(int watchId, OnLeSendCallBack<Integer> callBack) {
        // The dial id goes out as four bytes here, unlike the two-byte id in CusDialDataUtil.
        byte[] dialid = DataUtil.intToByteLittle(watchId, 4);
        DataParams params = DataParams.build2AE4(CMD.DIAL_IS_INSTALL, dialid);
        return WearManager.wz().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                // Only the first byte of the reply is read as the install state. It is rewrapped
                // as an Integer body for the caller.
                int state = DataUtil.bytesIntLittle(response.getBody(), 1);
                LeResponse le = new LeResponse();
                le.setBody(state);
                if (callBack != null) {
                    callBack.onLeResponse(le);
                }
            }

            @Override
            public void onLeFailure(int code, String error) {
                if (callBack != null) {
                    callBack.onLeFailure(code, error);
                }
            }
        });
    }

    /**
     * 切换表盘
     *
     * @param watchId
     * @param callBack
     * @return
     */
    public ICall switchDial(int watchId, OnLeSendCallBack<Integer> callBack) {
        return WearManager.wz().switchDial(watchId, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                int state = DataUtil.bytesIntLittle(response.getBody(), 1);
                LeResponse le = new LeResponse();
                le.setBody(state);
                if (callBack != null) {
                    // A state of 0 is reported as a failure with code 0 instead of as a response.
                    if (state == 0) {
                        callBack.onLeFailure(0, "fail");
                        return;
                    }
                    callBack.onLeResponse(le);
                }
            }

            @Override
            public void onLeFailure(int code, String error) {
                if (callBack != null) {
                    callBack.onLeFailure(code, error);
                }
            }
        });
    }


    /**
     * 开始发送表盘
     */
    public void startInstallDial() {
        // Stage 0 is reported synchronously on the caller's thread. Stage 1 is posted later, once
        // the downloads finish.
        if (onApplyDialCallBack != null) {
            onApplyDialCallBack.onApplyPreparing(0);
        }
        FileSaveUtil.deleteDir(new File(LZMA_FOLDER));
        //自定义表盘
        if (tListChild == null) {
            dialUpLoad.onStarUpLoad();
            return;
        }
        // The market dial's zip field holds the semicolon-separated resource urls.
        List<DialLzmaUrl> lzmaUrls = getDialLzmaUrls(tListChild.getZip());
        downLoad.onDownLoad(lzmaUrls, new DialDownLoad.OnDownDialLzmaListener() {
            @Override
            public void onDowloaded(DialLzmaUrl file) {
            }

            @Override
            public void onComplete(List<DialLzmaUrl> file) {
                Log.e("资源下载完成: ", new Gson().toJson(file));
                // The market summary takes the dial id, its name and the number of downloaded
                // files.
                sendWatchDial.setMarketSumParams(tListChild.getWatchid(), tListChild.getWatchname(), file.size());
                sendWatchDial.setLzmaFiles(file);
                handler.post(() -> {
                    if (onApplyDialCallBack != null) {
                        onApplyDialCallBack.onApplyPreparing(1);
                    }
                });
                // Sending starts on the download callback's thread, while the stage-1 notice waits
                // in the main-thread queue.
                sendWatchDial.onStartSend();
            }

            @Override
            public void onDownProgress(DialLzmaUrl file, long total, long len, long speek) {
            }

            @Override
            public void onDownFailed(DialLzmaUrl file, int code, String er) {
                handler.post(() -> {
                    if (onApplyDialCallBack != null) {
                        onApplyDialCallBack.onApplyFailed(code, er);
                    }
                });
            }
        });

    }


    /**
     * Upload succeeded, so the server's generated lzma files are fetched under fixed local names,
     * main background first and thumbnail second.
     */
    @Override
    public void onSuccess(CustomDialModel dialModel) {
        //自定义表盘上传成功后下载资源
        dialUpLoad.setEdit(true);
        FileSaveUtil.deleteDir(new File(LZMA_FOLDER));
        List<DialLzmaUrl> lzmaUrls = new ArrayList<>();
        DialLzmaUrl lzma1 = new DialLzmaUrl();
        lzma1.setLocalFolder(LZMA_FOLDER);
        lzma1.setLzmaName(mainbglzmaName);
        lzma1.setUrl(dialModel.getLzmafile());

        DialLzmaUrl lzma2 = new DialLzmaUrl();
        lzma2.setUrl(dialModel.getThumbnaillzma());
        lzma2.setLocalFolder(LZMA_FOLDER);
        lzma2.setLzmaName(thumlzmaName);
        lzmaUrls.add(lzma1);
        lzmaUrls.add(lzma2);
        downLoad.onDownLoad(lzmaUrls, new DialDownLoad.OnDownDialLzmaListener() {
            @Override
            public void onDowloaded(DialLzmaUrl file) {
            }

            @Override
            public void onComplete(List<DialLzmaUrl> file) {
                Log.e("资源下载完成: ", new Gson().toJson(file));
                // The custom path builds its header from the model and sets the watch id
                // explicitly. onComplete later reports the installed dial using that id.
                sendWatchDial.setCusSumParams(dialModel);
                sendWatchDial.setWatchId(dialModel.getWatchid());
                sendWatchDial.setLzmaFiles(file);
                handler.post(() -> {
                    if (onApplyDialCallBack != null) {
                        onApplyDialCallBack.onApplyPreparing(1);
                    }
                });
                sendWatchDial.onStartSend();
            }

            @Override
            public void onDownProgress(DialLzmaUrl file, long total, long len, long speek) {
            }

            @Override
            public void onDownFailed(DialLzmaUrl file, int code, String er) {
                Log.e("资源下载: ", er);
                handler.post(() -> {
                    if (onApplyDialCallBack != null) {
                        onApplyDialCallBack.onApplyFailed(code, er);
                    }
                });
            }
        });
    }

    @Override
    public void onFialed(int code, String error) {
        // An upload failure ends the install and is reported the same way as download or send
        // failures.
        handler.post(() -> {
            if (onApplyDialCallBack != null) {
                onApplyDialCallBack.onApplyFailed(code, error);
            }
        });

    }

    /**
     * All files have been sent. Success is reported with the id held by SendWatchDial, whichever
     * path set it.
     */
    @Override
    public void onComplete(List<DialLzmaUrl> lzmaFiles) {
        handler.post(() -> {
            if (onApplyDialCallBack != null) {
                onApplyDialCallBack.onApplySuccess(sendWatchDial.getWatchId());
            }
        });
    }

    /**
     * Success for a single file is ignored. Only the overall completion is forwarded.
     */
    @Override
    public void onSendSuccess(DialLzmaUrl lzma) {
    }

    @Override
    public void onProgress(DialLzmaUrl lzma, long total, long len, long speek) {
        // Send progress is forwarded without the file it belongs to.
        handler.post(() -> {
            if (onApplyDialCallBack != null) {
                onApplyDialCallBack.onApplyProgress(total, len, speek);
            }
        });
    }

    @Override
    public void onSendFailed(int code, String error) {
        Log.e("发送表盘失败: ", error);
        handler.post(() -> {
            if (onApplyDialCallBack != null) {
                onApplyDialCallBack.onApplyFailed(code, error);
            }
        });
    }


    /**
     * Stops any download, send and upload, then drops callbacks already queued on the handler, so
     * none of those reach the UI after cancel.
     */
    public void onCancel() {
        if (downLoad != null) {
            downLoad.cancel();
        }
        if (sendWatchDial != null) {
            sendWatchDial.onCancel();
        }
        if (dialUpLoad != null) {
            dialUpLoad.onCancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
