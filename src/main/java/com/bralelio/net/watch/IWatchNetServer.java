/*
 * Declares the callback-style API for the watch backend: device binding and switching, firmware
 * update checks, the dial market, installed dials and custom dials. Each method returns a
 * RequestTask handle for the request it starts. The outcome comes later through the callback it
 * was given, typed to that request's payload. Most methods take an OnRequestCallBack. The file
 * upload takes an OnUpLoadFileCallBack, which can also report progress. No call depends on another
 * having run first.
 */
package com.bralelio.net.watch;

import com.bralelio.net.model.ota.DeviceOTA;
import com.bralelio.net.model.ota.OTAParams;
import com.bralelio.net.model.ota.OtaBTModel;
import com.bralelio.net.model.ota.OtaBtParams;
import com.bralelio.net.model.watch.AllInstalDial;
import com.bralelio.net.model.watch.bind.BindDevice;
import com.bralelio.net.model.watch.bind.BindParams;
import com.bralelio.net.model.watch.bind.IsBind;
import com.bralelio.net.model.watch.cusdial.CusDialImg;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.DailMarket;
import com.bralelio.net.model.watch.dial.DialBanner;
import com.bralelio.net.model.watch.dial.DialDetail;
import com.bralelio.net.model.watch.dial.DialReqParams;
import com.bralelio.net.model.watch.dial.InstallDial;
import com.bralelio.net.model.watch.dial.LableDial;
import com.bralelio.net.model.watch.dial.MDialBean;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

/**
 * Every method here returns a RequestTask and takes its callback as the last argument. No method
 * returns the payload itself, so results reach the caller only through that callback.
 */
public interface IWatchNetServer {
    //===============================网络请求=====================================

    /*设备绑定*/
    RequestTask bindDevice(BindParams params, OnRequestCallBack<String> callBack);

    /*切换设备*/
    RequestTask switchDevice(String mac, OnRequestCallBack<List<String>> callBack);

    /*查询绑定的设备列表*/
    RequestTask getBindDeviceList(OnRequestCallBack<List<BindDevice>> callBack);

    /*查询是否绑定*/
    RequestTask isDeviceBind(String mac, OnRequestCallBack<IsBind> callBack);

    /*解绑设备*/
    RequestTask unBindDevice(String mac, OnRequestCallBack<Object> callBack);

    /*检查OTA更新*/
    RequestTask checkOTAVersion(OTAParams params, OnRequestCallBack<DeviceOTA> callBack);

    /**
     * Checks for a firmware update in a second form beside checkOTAVersion. It takes OtaBtParams,
     * which carries an upgradtype value instead of a devicetype, and yields an OtaBTModel rather
     * than a DeviceOTA.
     */
    RequestTask checkOTABTVersion(OtaBtParams params, OnRequestCallBack<OtaBTModel> callBack);
    /*获取我的表盘列表*/
    RequestTask getMyDialList(DialReqParams params, OnRequestCallBack<List<MDialBean>> callBack);

    /*删除已安装的表盘*/
    RequestTask delInstallDial(int marketid, OnRequestCallBack<String> callBack);

    /*获取已安装的表盘列表*/
    RequestTask getInstallDials(OnRequestCallBack<List<InstallDial>> callBack);

    /*获取标签下的表盘列表*/
    RequestTask getMarketLableDials(int markedid, int page, int row, OnRequestCallBack<LableDial> callBack);

    /*获取表盘详情*/
    RequestTask getDialDetails(int marketid, OnRequestCallBack<DialDetail> callBack);

    /*获取表盘市场列表*/
    RequestTask getDialMarkets(OnRequestCallBack<DailMarket> callBack);

    /*安装表盘*/
    RequestTask installDial(int marketid, OnRequestCallBack<String> callBack);

    /*获取指定watchid对应的URL*/
    RequestTask getWatchPicUrl(int watchid, OnRequestCallBack<String> callBack);

    /*上传表盘文件*/
    RequestTask upDialImageFile(String filepath, String displayName, OnUpLoadFileCallBack<CusDialImg> callBack);
    /*添加自定义表盘*/
    RequestTask postCusDial(CustomDialModel model, OnRequestCallBack<CustomDialModel> callBack);
    /*删除自定义表盘*/
    RequestTask delCusDial(int customid, OnRequestCallBack<String> callBack);
    /*获取自定义表盘列表*/
    RequestTask getCusDial(OnRequestCallBack<List<CustomDialModel>> callBack);
    /*编辑自定义表盘*/
    RequestTask editCusDial(CustomDialModel model, OnRequestCallBack<String> callBack);
    /*选择自定义表盘*/
    RequestTask selectCusDial(int watchid, OnRequestCallBack<String> callBack);
    /*查询watchid序列对应的已安装的表盘*/
    RequestTask getAllInstallDials(List<Integer> watchids,OnRequestCallBack<AllInstalDial> callBack);
    /*获取Banner数据*/
    RequestTask getDialBanner(OnRequestCallBack<List<DialBanner>> callBack);
    //===============================网络请求=====================================

}
