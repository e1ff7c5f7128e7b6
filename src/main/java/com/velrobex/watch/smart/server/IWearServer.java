/*
 * Defines the contract of the watch connection service: device settings, the connection lifecycle,
 * listener registration, and requests sent to the watch for alarms, dials, user data, history,
 * weather, battery and firmware or Bluetooth driver updates. Most request methods return an ICall
 * and report their result through a callback argument. Unsolicited events such as battery,
 * find-watch, dial switching, update progress and connection state instead go to listeners
 * registered through the setter methods. There are two connect overloads, one with a reconnect
 * flag and one with user-bond and bond flags, and connections are torn down by disconnect,
 * disconnectAnClose or relese.
 */
package com.velrobex.watch.smart.server;

import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

public interface IWearServer {
    /**
     * 手表信息配置
     */
    void upDateWearSetting(WearSetting watchSetting);
    /**
     * 监听消息的回复
     */
    void setReceiveDataCallback(OnReceiveDataCallback<WearPacket> callback);



    /**
     * 同步闹钟
     */
    ICall setAlarmLists(String jsonData, OnLeSendCallBack setAlarmLists);

    /**
     * 获取闹钟
     */
    ICall getAlarmLists(OnLeSendCallBack getAlarmLists);

    /**
     * 寻找手表
     */
    ICall findWatch(boolean find);

    /**
     * 切换表盘
     */
    ICall switchDial(final int index, OnLeSendCallBack leSendCallBack);

    /**
     * 发送表盘文件
     *
     * @param packet         协议数据包
     * @param leSendCallBack 消息状态回调
     */
    ICall sendFileMessage(int packet, byte[] header, byte[] data, String filePath, OnLeSendCallBack leSendCallBack);

    /**
     * 发送数据
     *
     * @param packet         协议数据包
     * @param leSendCallBack 消息状态回调
     */
    ICall sendDataMessage(int packet, byte[] header, byte[] data, OnLeSendCallBack leSendCallBack);

    /**
     * 检查表盘是否安装
     */
    ICall checkDialInstall(int dialId, OnLeSendCallBack leSendCallBack);

    /**
     * 删除表盘
     */
    ICall delectDial(int dailid, OnLeSendCallBack leSendCallBack);

    /**
     * 获取所有表盘ID列表(安装过的表盘)
     *
     * @param leSendCallBack 结果回调
     */
    ICall getAllDialIDLists(OnLeSendCallBack leSendCallBack);

    /**
     * 安装表盘
     */
    ICall installDail(LeResponse response, OnClientDialCallBack leSendCallBack);

    /**
     * 安装自定义表盘
     */
    ICall installCusDail(String dialName, String imgPath, String dialId, LeResponse leResponse, OnClientDialCallBack customInstall);

    /**
     * 反绑设备，清除配对信息
     */
    ICall unBondDevice();

    /**
     * 同步用户信息
     */
    ICall syncUserData(String userData, OnLeSendCallBack syncUserData);

    /**
     * 同步历史数据
     */
    ICall syncHistory(int[] types, int sTime, int eTime, OnSyncDataCallBack<HistoryAllData> syncDataCallBack);

    /**
     * 设置设备传来的历史数据回调
     */
    void setSyncDataCallBack(OnSyncDataCallBack<HistoryAllData> syncDataCallBack);

    /**
     * 同步天气信息
     */
    ICall syncWeather(String weather, OnLeSendCallBack leSendCallBack);

    /**
     * 获取手表电量信息
     */
    ICall getDeviceBatty(OnBattyCallBack battyCallBack);

    /**
     * 检查手表固件版本号
     */
    ICall checkNewVersion();

    /**
     * 检查手表蓝牙驱动版本号
     */
    ICall checkOTABTVersion();

    /**
     * 依据链接下载手表固件
     */
    ICall downLoadOTA(String link);

    /**
     * 依据链接下载蓝牙驱动
     */
    ICall downLoadOTABT(String link);

    /**
     * 更新手表固件
     */
    ICall upDateOTA();

    /**
     * 更新
     * 蓝牙驱动
     */
    ICall upDateOTABT();

    /**
     * Takes request header bytes, the same kind of header that sendDataMessage and sendFileMessage
     * accept, and answers with a plain boolean rather than an ICall.
     */
    boolean isExecuted(byte[] header);

    /**
     * 获取当前连接的设备
     */
    WearDevice getWearDevice();
    /**
     * Reads back the WearSetting type that upDateWearSetting accepts.
     */
    WearSetting getWearSetting();

    /**
     * 监听固件升级
     */
    void setOnOTAUpdateListener(OnOTAUpdateListener onOTAUpdateListener);

    /**
     * 监听蓝牙固件升级
     */
    void setOnOTABTUpdateListener(OnOTABTUpdateCallBack onOTAUpdateListener);

    /**
     * 监听连接状态
     */
    void setOnWearConnectCallBack(OnWearConnectCallBack onWearConnectCallBack);

    /**
     * 取消监听连接状态
     */
    void removeOnWearConnectCallBack(OnWearConnectCallBack onWearConnectCallBack);


    /**
     * 开启监听蓝牙电量
     */
    void setOnBattyCallBack(OnBattyCallBack onBattyCallBack);

    /**
     * 监听寻找手表
     */
    void setOnFindWatchListener(OnFindWatchListener onFindWatchListener);

    /**
     * A listener for dial switching, separate from the per-call callback that switchDial takes.
     */
    void setOnSwitchDialListener(OnSwitchDialListener onSwitchDialListener);

    /**
     * 连接
     */
    void connect(WearDevice device, boolean reConnect);

    /**
     * 是否连接了
     */
    boolean isConnected();

    /**
     * 断开连接
     */
    void disconnect(boolean isAutoConnect);

    /**
     * 断开连接
     */
    void disconnectAnClose();

    /**
     * 调用的时候做保存用户信息之类的保存
     */
    void onLogin(String account);

    /**
     * 调用的时候做反绑设备
     */
    void onLoginOut(boolean isUser);


    /**
     * 全部释放
     */
    void relese();

    /**
     * Returns a WearDevice, but is declared apart from getWearDevice, which is documented as the
     * currently connected device.
     */
    WearDevice getLastDevice();

    /**
     * 连接
     */
    void connect(WearDevice connectDevice, boolean isUserBond, boolean isBond);

    /**
     * unBondDevice takes no callback argument, and this setter is the only unbind callback in the
     * interface.
     */
    void setOnUnBondCallBack(OnUnBondCallBack leSendCallBack);

    /**
     * Takes one key/value header pair per call.
     */
    void addNetHead(String key, String value);


    /**
     * Lets callers tell a connection still in progress apart from the isConnected state.
     */
    boolean isConnecting();
}
