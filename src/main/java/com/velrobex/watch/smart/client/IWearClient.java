/*
 * Declares the client side of a watch link: connection state and devices, login, connect and
 * disconnect, unbinding, OTA, dials, history sync, finding the watch, settings, alarms, weather
 * and raw data or file sends. Most operations return an ICall handle that can report its order
 * bytes and whether it ran, and can cancel it. Listeners are registered with add methods, and each
 * add method has a matching remove method.
 */
package com.velrobex.watch.smart.client;

import android.content.Context;

import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.alarm.AlarmBody;
import com.velrobex.watch.smart.model.alarm.AlarmItem;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

public interface IWearClient {
    /**
     * 连接状态
     */
    boolean isConnected();

    /**
     * 连接状态
     */
    boolean isConnecting();

    /**
     * 最后一次连接的手表
     */
    WearDevice getLastDevice();

    WearDevice getWearDevice();

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 登陆
     */
    void onLogin(String account);

    /**
     * 登出
     */
    void onLoginOut(boolean isClear);


    /**
     * 连接
     *
     */
    void connect(WearDevice device, boolean isKill);


    /**
     * 连接
     *
     * @param isMtu    是否mtu请求
     * @param isKill   是否断开重连
     */
    void connect(WearDevice device, boolean isMtu, boolean isKill);

    /**
     * 断开连接
     *
     * @param isRetry
     */
    void disconnect(boolean isRetry);

    /**
     * 断开连接并关闭
     */

    void disconnectAnClose();


    /**
     * 解绑设备
     */
    ICall unBondDevice();

    /**
     * OTA升级手表
     */
    ICall upDateVersion();

    /**
     * downLoadOTA, downLoadOTABT, checkNewBtVersion and chenkNewVersion take no arguments and no
     * callback, so any device or account they act on is not passed in here, and results can only
     * come back through the registered listeners.
     */
    ICall downLoadOTA();

    /**
     * OTA升级手表蓝牙
     */
    ICall upDateBTVersion();

    ICall downLoadOTABT();

    ICall checkNewBtVersion();

    ICall chenkNewVersion();

    /**
     * 是否支持表盘
     */
    ICall checkDialInstall(int dialVersion, OnLeSendCallBack<byte[]> callBack);

    /**
     * 获取已安装表盘
     */
    ICall getAllDialIDLists(OnLeSendCallBack<byte[]> callBack);

    /**
     * 删除表盘
     */
    ICall delectDial(int dialId, OnLeSendCallBack<byte[]> callBack);

    /**
     * 安装自定义表盘
     *
     * @param dialName
     * @param dialID
     * @param lePath
     * @param response
     * @param callBack
     */
    ICall installCusDail(String dialName, String dialID, String lePath, LeResponse response, OnClientDialCallBack callBack);


    /**
     * Unlike installCusDail it takes no name, id or path, only the response and the dial callback.
     */
    ICall installDail(LeResponse response, OnClientDialCallBack callBack);

    /**
     * 切换表盘
     *
     * @param dialId
     * @param callBack
     */
    ICall switchDial(int dialId, OnLeSendCallBack<byte[]> callBack);

    /**
     * 该指令是否在执行
     */
    boolean isExecute(byte cmd[]);

    /**
     * 同步手表数据
     *
     * @param type
     * @param startTime
     * @param endTime
     * @return
     */
    ICall syncHistory(int[] type, int startTime, int endTime, OnSyncDataCallBack<HistoryAllData> callBack);

    /**
     * 防丢
     *
     * @param isfind
     */
    ICall findWatch(boolean isfind);

    /**
     * 防丢中
     */
    boolean isFindWatching();

    /**
     * 更新手表配置
     *
     * @param setting
     */
    void upDateWearSetting(WearSetting setting);

    /**
     * Paired with upDateWearSetting, which returns void and takes no callback, unlike
     * syncWearSetting, which returns an ICall and reports through an OnLeSendCallBack.
     */
    WearSetting getWearSetting();


    /**
     * 设置本地配置
     */
    ICall syncWearSetting(WearSetting setting, OnLeSendCallBack callBack);

    /**
     * User data and weather go in as Strings, not byte arrays, while the callback is typed byte[].
     */
    ICall syncUserData(String data, OnLeSendCallBack<byte[]> callBack);

    ICall syncWeather(String weather, OnLeSendCallBack<byte[]> callBack);

    /**
     * Reading alarms yields a typed AlarmBody, while writing a list of AlarmItem reports raw
     * bytes.
     */
    ICall getAlarmLists(OnLeSendCallBack<AlarmBody> callBack);

    ICall setAlarmLists(List<AlarmItem> alarms, OnLeSendCallBack<byte[]> callBack);

    /**
     * sendFile and sendSppFile share one signature: a byte[] key, the file content as bytes, a
     * file name, and an untyped OnLeSendCallBack.
     */
    ICall sendFile(byte[] key, byte[] fileData, String fileName, OnLeSendCallBack callBack);

    ICall sendSppFile(byte[] key, byte[] fileData, String fileName, OnLeSendCallBack callBack);

    /**
     * The CMD overload carries no channel. The DataParams overload carries a channel code together
     * with the command bytes and data, as filled by DataParams' builders.
     */
    ICall sendData(CMD cmd, byte[] data, OnLeSendCallBack callBack);

    ICall sendData(DataParams params, OnLeSendCallBack callBack);

    /**
     * 释放
     */
    void release();

    /**
     * 添加请求头
     */
    void addNetHead(String field, String value);

    /**
     * 添加OTA监听
     */
    void addOnOTAUpdateListener(OnOTAUpdateListener onOTAUpdateListener);

    /**
     * 添加解绑监听
     *
     */
    void addOnUnBondCallBack(OnUnBondCallBack callBack);

    /**
     *添加电量监听
     *
     */
    void addOnBattyCallBack(OnBattyCallBack callBack);

    /**
     * 添加查找监听
     *
     */
    void addOnFindWatchListener(OnFindWatchListener listener);

    /**
     * 添加同步数据监听
     */
    void addOnSyncDataCallBack(OnSyncDataCallBack callBack);

    /**
     * 添加蓝牙连接监听
     *
     */
    void addWearConnectCallBack(OnWearConnectCallBack callBack);

    /**
     * 添加手表返回监听
     *
     */
    void addOnReceiveCallback(OnReceiveDataCallback callBack);

    /**
     * 添加OTA蓝牙监听
     *
     */
    void addOnOTABTUpdateCallBack(OnOTABTUpdateCallBack callBack);

    /**
     * 添加切换表盘监听
     */
    void addOnSwitchDialListener(OnSwitchDialListener listener);

    /**
     * Each remove method takes the same listener type as its add counterpart above.
     */
    void removeOnOTAUpdateListener(OnOTAUpdateListener onOTAUpdateListener);

    void removeOnUnBondCallBack(OnUnBondCallBack callBack);

    void removeOnBattyCallBack(OnBattyCallBack callBack);

    void removeOnFindWatchListener(OnFindWatchListener listener);

    void removeOnSyncDataCallBack(OnSyncDataCallBack callBack);

    void removeWearConnectCallBack(OnWearConnectCallBack callBack);

    void removeOnReceiveCallback(OnReceiveDataCallback callBack);

    void removeOnOTABTUpdateCallBack(OnOTABTUpdateCallBack callBack);

    void removeOnSwitchDialListener(OnSwitchDialListener listener);

}
