package com.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.bluetooth.ble.io.LeInputStream;
import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.observer.OnBleCallBackObserver;
import com.bluetooth.ble.observer.OnBleConnectionObserver;
import com.bluetooth.ble.write.WriteCallback;
import com.bluetooth.ble.write.WriteEnty;
import com.bluetooth.ble.write.WriteReqeust;

import java.util.UUID;

/**
 * Public connection API. writeDate and writeFile return a WriteReqeust handle for the submitted
 * task, and results arrive through the WriteCallback. readCharacteristic(UUID) behaves as
 * readCharacteristic(UUID, null) in BLEConnection. In setCharacteristicNotification(UUID, UUID,
 * boolean) the service uuid comes first. disconnect and close are separate steps, and only close
 * also closes the connection.
 */
public interface ILeConnection {
    /**
     * 释放连接
     */
    void relese();

    /**
     * 设置二进制输入流
     *
     * @param inputStream 输入流
     */
    void setLeInputStream(LeInputStream inputStream);

    /**
     * 获取二进制输出流
     *
     * @return 输出流
     */
    LeOutputStream getOutputStream();

    /**
     * 是否连接成功进行mtu调整
     *
     * @param autoMtuRequestEnabled
     */
    void setAutoMtuRequestEnabled(boolean autoMtuRequestEnabled);

    /**
     * 是否连接成功进行服务发现
     *
     * @param autoStartServiceDiscovery
     */
    void setAutoStartServiceDiscovery(boolean autoStartServiceDiscovery);

    /**
     * 设置超时时间
     *
     * @param timeOut
     */
    void setConnectTimeOut(long timeOut);

    /**
     * 设置写超时时间
     *
     * @param writeTimeOut
     */
    void setWriteTimeOut(long writeTimeOut);

    /**
     * 设置写间隔时间
     *
     * @param writeInterval
     */
    void setWriteInterval(long writeInterval);

    /**
     * 获取mtu
     *
     * @return
     */
    int getMtu();

    /**
     * 获取BluetoothDevice对象
     *
     * @return BluetoothDevice
     */
    BluetoothDevice getDevice();

    /**
     * 判断是否连接成功
     *
     * @return true为连接成功
     */
    boolean isConnected();

    /**
     * 判断是否正在连接中
     *
     * @return ture为连接状态
     */
    boolean isConnecting();

    /**
     * 连接
     *
     * @param device 连接的bluetoothdevice对象
     * @param auto   是否自动连接
     */
    void connect(BluetoothDevice device, boolean auto);

    /**
     * 中断连接，但是连接还不会关闭
     */
    void disconnect();

    /**
     * 关闭连接
     */
    void close();

    /**
     * 请求一个新的mtu
     *
     * @param mtu 新的mtu
     * @return true为成功
     */
    boolean requestMtu(int mtu);

    /**
     * 写入数据
     *
     * @param writeEnty
     * @param writeCallback
     * @return
     */
    WriteReqeust writeDate(WriteEnty writeEnty, WriteCallback writeCallback);

    /**
     * 写入文件
     *
     * @param writeEnty
     * @param writeCallback
     * @return
     */
    WriteReqeust writeFile(WriteEnty writeEnty, WriteCallback writeCallback);

    /**
     * 设置通知
     *
     * @param characteruuid 特征值uuid
     * @param enabled       true为开通
     */
    void setCharacteristicNotification(UUID characteruuid, boolean enabled);

    /**
     * 设置通知
     *
     * @param charactuuid 特征值uuid
     * @param seruuid     服务uuid
     * @param enable      true为开通
     */
    void setCharacteristicNotification(UUID seruuid, UUID charactuuid, boolean enable);

    /**
     * 请求远端信号
     *
     * @return true为成功
     */
    boolean readRemoteRssi();

    /**
     * 开始执行服务发现接口
     *
     * @return
     */
    boolean discoverServices();

    /**
     * 读取特征值
     *
     * @param characteruuid
     * @param data
     * @return
     */
    boolean readCharacteristic(UUID characteruuid, byte[] data);

    /**
     * 读取特征值
     *
     * @param characteruuid
     * @return
     */
    boolean readCharacteristic(UUID characteruuid);

    /**
     * 读取BluetoothCharacteristic属性
     *
     * @param guattCharacteristic
     * @return
     */
    boolean readCharacteristic(BluetoothGattCharacteristic guattCharacteristic);

    /**
     * 设置观察者，连接情况
     *
     * @param bleConnectionObserver
     */
    void setBleConnectionObserver(OnBleConnectionObserver bleConnectionObserver);

    /**
     * 移除观察者，连接情况
     *
     * @param bleConnectionObserver
     */
    void removeBleConnectionObserver(OnBleConnectionObserver bleConnectionObserver);

    /**
     * 设置观察者蓝牙回到
     *
     * @param bleCallBackObserver 回调
     */
    void setBleCallBackObserver(OnBleCallBackObserver bleCallBackObserver);

    /**
     * 移除观察者蓝牙回到
     *
     * @param bleCallBackObserver 回调
     */
    void removeBleCallBackObserver(OnBleCallBackObserver bleCallBackObserver);
}
