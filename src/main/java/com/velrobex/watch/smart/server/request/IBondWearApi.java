/*
 * Contract for managing watch connections: connecting or binding a device, tracking the last and
 * current device, adding and removing connection listeners, disconnecting, releasing resources,
 * and listing paired devices. Unbinding returns an ICall, so it can be cancelled and checked like
 * other device commands.
 */
package com.velrobex.watch.smart.server.request;

import android.content.Context;

import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

/**
 * 对蓝牙的操作接口
 */
public interface IBondWearApi {

    /**
     * Takes two flags where connect takes only the sync flag.
     */
    void bindConnect(WearDevice device,boolean isImportFile,boolean isSyncData);

    /**
     * 连接指定设备
     *
     * @param device
     * @param isSyncData
     */
    void connect(WearDevice device, boolean isSyncData);

    /**
     * 获取指定连接设备
     */
    WearDevice getLastDevice();

    void setDevice(WearDevice device);

    void addOnWearConnectListener(OnWearConnectCallBack onWearConnectCallBack);

    void removeOnWearConnectListener(OnWearConnectCallBack onWearConnectCallBack);
    /**
     * 已经连接成功的设备
     * @see #isConnected()
     */
    WearDevice getDevice();

    /**
     * 设备是否连接成功
     */
    boolean isConnected();

    boolean isConnecting();


    void setOnUnBondCallBack(OnUnBondCallBack unBondCallBack);


    /**
     * 取消之前所有的操作
     *
     * @param isChangeXML 是否修改配置
     */
    void disconnect(boolean isChangeXML);

    /**
     * 取消当前的所有的操作，并且设置连接服务为关闭
     */
    void disconnectAnClose();


    /**
     * 释放资源
     */
    void release(Context application);

    /**
     * 获取所有已配对设备
     */
    List<WearDevice> getBondedDevices();

    /**
     * 解绑设备
     */
    ICall unBondDevice();
}
