/*
 * Finds firmware updates for a wearable device and downloads their files into an app-private
 * folder. A version check queries the server twice: upgrade type 1 with the device version, then
 * type 2 with its Bluetooth version. Each answer is stored with the file list parsed from its
 * download field. A download run then fetches those files one at a time, model by model, tracking
 * a run-wide file count for progress, and reports the models with their local paths once every
 * file has arrived. Results go to the listener set through setOnOTADownLoadCallBack, and reqTask
 * and loadTask hold only the latest request and download for cancel.
 */
package com.velrobex.watch.smart.server.ota;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.server.ota.callback.OnOTAVersionCallBack;
import com.velrobex.watch.smart.server.ota.model.OTADownModel;
import com.velrobex.watch.smart.server.ota.model.OTAFileUrl;
import com.bralelio.net.NineSDK;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;
import com.bralelio.net.model.ota.OtaBTModel;
import com.bralelio.net.model.ota.OtaBtParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OTADownLoadApi implements IOTADownLoad {
    private OnOTAVersionCallBack onOTAVersionCallBack;
    /**
     * The fallback customer number, read through SystemUtil.getMetaData under the key
     * com.velrobex.appid.
     */
    private String cid_key = "";
    private RequestTask reqTask;
    private DownLoadTask loadTask;
    /**
     * Holds every file downloaded in the current run, across all models. It is reset at the start
     * of a run and after the run completes.
     */
    private List<OTAFileUrl> allFiles = new ArrayList<>();
    /**
     * These two lists hold the results of the last version check, in query order, with each answer
     * and its file list at the same index.
     */
    private List<OtaBTModel> otaBTModels = new ArrayList<>();
    private List<OTADownModel> downModels = new ArrayList<>();
    /**
     * Holds the models fully downloaded so far in the current run.
     */
    private List<OTADownModel> downTempModels = new ArrayList<>();
    /**
     * Holds the number of files in the whole run and the 1-based position of the file being
     * fetched; both are sent in every progress callback.
     */
    private AtomicInteger totalCount = new AtomicInteger(0);
    private AtomicInteger currCount = new AtomicInteger(0);
    /**
     * Holds the files finished for the model being downloaded; it is cleared when each model
     * starts.
     */
    private List<OTAFileUrl> listUrls = new ArrayList<>();
    /**
     * The app's files directory plus otalzma. Every parsed file is assigned this folder, and each
     * download run empties it first.
     */
    private final String OTA_FOLDER_PATH;

    public OTADownLoadApi(Context context) {
        this.cid_key = SystemUtil.getMetaData(context, "com.velrobex.appid");
        this.OTA_FOLDER_PATH = context.getFilesDir() + File.separator + "otalzma";
    }

    @Override
    public void setOnOTADownLoadCallBack(OnOTAVersionCallBack callBack) {
        this.onOTAVersionCallBack = callBack;
    }

    @Override
    public void onCheckVersion(WearDevice device) {
        otaBTModels.clear();
        downModels.clear();
        String fdkey = WBuild.getFDCustom(device.getDeviceId());
        fdkey = fdkey == null ? cid_key : fdkey;
        getAllVersionInf(device, fdkey, new OnRequestCallBack<OtaBTModel>() {
            @Override
            public void onSuccess(OtaBTModel res) {
                if (onOTAVersionCallBack != null) {
                    onOTAVersionCallBack.onVersion(otaBTModels, downModels);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                // Code 200111 from the last query still reports versions when the lists hold
                // something. For example, if type 1 succeeded and type 2 answered 200111,
                // onVersion gets one model. If both answered 200111 the lists are empty and
                // onVersonFail is called.
                if (code == 200111 && otaBTModels.size() > 0) {
                    if (onOTAVersionCallBack != null) {
                        onOTAVersionCallBack.onVersion(otaBTModels, downModels);
                    }
                    return;
                }
                if (onOTAVersionCallBack != null) {
                    onOTAVersionCallBack.onVersonFail(code, e.getMessage());
                }
            }
        });
    }

    /**
     * 获取所有固件版本信息
     */
    private void getAllVersionInf(WearDevice device, String cusno, OnRequestCallBack<OtaBTModel> callBack) {
        // The queries run one after another, so results are added in type order and reqTask refers
        // to the query that is running. Code 200111 from type 1 still moves on to type 2; any
        // other failure ends the check without querying type 2.
        getAGVersion(device, cusno, new OnRequestCallBack<OtaBTModel>() {
            @Override
            public void onSuccess(OtaBTModel res) {
                getFGVersion(device, cusno, callBack);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (code == 200111) {
                    getFGVersion(device, cusno, callBack);
                    return;
                }
                if (callBack != null) {
                    callBack.onFailed(code, e);
                }
            }
        });
    }

    /**
     * 获取设备版本信息（升级类型1）
     */
    private void getAGVersion(WearDevice device, String cusno, OnRequestCallBack<OtaBTModel> callBack) {
        OtaBtParams params = new OtaBtParams();
        params.setCustomerno(cusno);
        params.setUpgradtype(1);
        params.setVersion(device.getVersion());
        reqTask = NineSDK.watch().checkOTABTVersion(params, new OnRequestCallBack<OtaBTModel>() {
            @Override
            public void onSuccess(OtaBTModel res) {
                // The answer and its parsed files are stored as a pair at the same index of
                // otaBTModels and downModels before the callback runs.
                OTADownModel agDownModel = new OTADownModel();
                List<OTAFileUrl> agfiles = parseModel(res);
                agDownModel.setModel(res);
                agDownModel.setUrls(agfiles);
                otaBTModels.add(res);
                downModels.add(agDownModel);
                if (callBack != null) {
                    callBack.onSuccess(res);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (callBack != null) {
                    callBack.onFailed(code, e);
                }
            }
        });
    }

    /**
     * 获取蓝牙版本信息（升级类型2）
     */
    private void getFGVersion(WearDevice device, String cusno, OnRequestCallBack<OtaBTModel> callBack) {
        OtaBtParams params = new OtaBtParams();
        params.setCustomerno(cusno);
        params.setUpgradtype(2);
        params.setVersion(device.getBtVersion());
        reqTask = NineSDK.watch().checkOTABTVersion(params, new OnRequestCallBack<OtaBTModel>() {
            @Override
            public void onSuccess(OtaBTModel res) {
                // Pairs the answer with its files in the same way as type 1, but the query used
                // the Bluetooth version.
                OTADownModel frDownModel = new OTADownModel();
                List<OTAFileUrl> frfiles = parseModel(res);
                frDownModel.setUrls(frfiles);
                frDownModel.setModel(res);
                otaBTModels.add(res);
                downModels.add(frDownModel);
                if (callBack != null) {
                    callBack.onSuccess(res);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (callBack != null) {
                    callBack.onFailed(code, e);
                }
            }
        });
    }


    /**
     * 解析OTA信息
     */
    private List<OTAFileUrl> parseModel(OtaBTModel model) {
        // Returns an empty list when the download field is empty. Otherwise the field holds paths
        // separated by ';', and each path becomes one OTAFileUrl.
        if (model == null || TextUtils.isEmpty(model.getDownurl())) {
            return new ArrayList<>();//返回没数据
        }
        String downUrl = model.getDownurl();
        List<OTAFileUrl> lzmaUrls = new ArrayList<>();
        String[] lzmas = downUrl.split(";");
        if (lzmas == null || lzmas.length < 0) {
            return lzmaUrls;
        }
        for (int i = 0; i < lzmas.length; i++) {
            OTAFileUrl lzmaFile = new OTAFileUrl();
            String url = lzmas[i];
            lzmaFile.setUrl(url);
            int index = url.lastIndexOf("/");
            // Example: for a last segment abc.1.2_x.lzma, name is abc.1.2 (the text before the
            // last '_'), wname is abc, version is .1.2 (from the first '.' on, dot included) and
            // the suffix is .lzma, so the local file is abc.lzma. Without a '_' the name is empty,
            // the version stays the model's and the local file is just the suffix.
            String tempname = url.substring(index == -1 ? 0 : index + 1);
            int index2 = tempname.lastIndexOf("_");
            int index3 = tempname.lastIndexOf(".");
            String name = tempname.substring(0, index2 == -1 ? 0 : index2);
            int findexVs = name.indexOf(".");
            String wname = name;
            String version = model.getVersion();
            if (findexVs > -1) {
                wname = name.substring(0, findexVs);
                version = name.substring(findexVs, name.length());
            }
            String suf = tempname.substring(index3);
            lzmaFile.setLzmaName(wname + suf);
            lzmaFile.setVersion(version);
            lzmaFile.setLocalFolder(OTA_FOLDER_PATH);//本地目录
            lzmaUrls.add(lzmaFile);
        }
        return lzmaUrls;
    }

    @Override
    public void onDownLoadOtaFile(List<OTADownModel> downModels) {
        //开始下载前清空
        FileSaveUtil.deleteDir(new File(OTA_FOLDER_PATH));
        List<OTAFileUrl> fileUrls = new ArrayList<>();
        for (OTADownModel model : downModels) {
            List<OTAFileUrl> itemurls = model.getUrls();
            fileUrls.addAll(itemurls);
        }
        totalCount.set(fileUrls.size());
        currCount.set(0);
        allFiles.clear();
        downTempModels.clear();
        downLoadModel(new ArrayList<>(downModels), onOTAVersionCallBack);
    }


    /**
     * 遍历down
     */
    private void downLoadModel(List<OTADownModel> downMItems, OnOTAVersionCallBack callBack) {
        // An empty list fails with code 0 and "not file". The recursion returns before it reaches
        // an empty list, so this case only occurs when a run starts with no models.
        if (downMItems == null || downMItems.size() == 0) {
            if (callBack != null) {
                callBack.onVersonFail(0, "not file");
            }
            return;
        }
        OTADownModel itemModel = downMItems.get(0);
        listUrls.clear();
        // Downloads the first model's files. On completion that model receives the downloaded
        // OTAFileUrl objects, which now carry local paths, is moved to downTempModels, and the
        // next model starts. A model with no URLs fails the whole run with "not file".
        downLoadOtaFiles(new ArrayList<>(itemModel.getUrls()), new OnOTAVersionCallBack() {
            @Override
            public void onVersion(List<OtaBTModel> models, List<OTADownModel> dmodels) {

            }

            @Override
            public void onDownCompleted(List<OTADownModel> models, List<OTAFileUrl> urls) {
                itemModel.setUrls(urls);
                downTempModels.add(itemModel);
                downMItems.remove(0);
                if (downMItems.size() == 0) {
                    if (callBack != null) {
                        // Copies are passed so that clearing the shared lists right afterwards
                        // does not empty what the listener received.
                        callBack.onDownCompleted(new ArrayList<>(downTempModels), new ArrayList<>(allFiles));
                        allFiles.clear();
                        downTempModels.clear();
                    }
                    return;
                }
                downLoadModel(downMItems, callBack);
            }

            @Override
            public void onDownLoading(int totalc, int count, long total, long len, long speek) {
                if (callBack != null) {
                    // The per-model counts are replaced by the run-wide ones.
                    callBack.onDownLoading(totalCount.get(), currCount.get(), total, len, speek);
                }
            }

            @Override
            public void onVersonFail(int code, String err) {
                // A failure stops the run, and the remaining models are not attempted.
                if (callBack != null) {
                    callBack.onVersonFail(code, err);
                }
            }
        });
    }

    private void downLoadOtaFiles(List<OTAFileUrl> otaUrls, OnOTAVersionCallBack listener) {
        if (otaUrls == null || otaUrls.size() == 0) {
            if (listener != null) {
                listener.onVersonFail(0, "not file");
            }
            return;
        }
        OTAFileUrl urlf = otaUrls.get(0);
        DownLoadinfo inf = new DownLoadinfo();
        inf.setFileName(urlf.getLzmaName());
        inf.setUrl(urlf.getUrl());
        Log.e("本地路径: ", "=====" + urlf.getLocalFolder());
        inf.setFolderPath(urlf.getLocalFolder());
        // The 1-based position across the run. For example, with models of 2 and 1 files, the
        // second model's single file is reported as file 3 of 3.
        currCount.set(allFiles.size() + 1);
        Log.e("开始下载: ", "inf===" + new Gson().toJson(inf));
        loadTask = DownLoadClient.downLoad(inf, new OnDownLoadListener() {
            @Override
            public void onDownSuccess(DownLoadinfo info, Object down) {
                // The next file starts only from this callback, so downloads are strictly
                // sequential, and the head of otaUrls is removed only after it succeeds.
                urlf.setLocalPath(info.getFilePath());
                listUrls.add(urlf);
                allFiles.add(urlf);
                otaUrls.remove(0);
                if (otaUrls.size() == 0) {
                    if (listener != null) {
                        // models is null here because downLoadModel's listener uses only the URL
                        // list.
                        listener.onDownCompleted(null, new ArrayList<>(listUrls));
                        listUrls.clear();
                    }
                    return;
                }
                downLoadOtaFiles(otaUrls, listener);
            }

            @Override
            public void onDownProgress(long total, long len, long speek) {
                if (listener != null) {
                    listener.onDownLoading(totalCount.get(), currCount.get(), total, len, speek);
                }
            }

            @Override
            public void onDownFailed(int code, Throwable e) {
                // No retry is made: the failure goes to the listener and the remaining files are
                // skipped.
                Log.e("下载失败: ", "==========" + e.getMessage());
                if (listener != null) {
                    listener.onVersonFail(code, e.getMessage());
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Stops the current request and the current download without notifying any listener.
        // Setting both fields to null makes a repeat call do nothing.
        if (reqTask != null) {
            reqTask.cancel();
            reqTask = null;
        }
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }
}
