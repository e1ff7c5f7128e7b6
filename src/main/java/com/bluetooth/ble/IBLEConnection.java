package com.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.bluetooth.ble.io.LeInputStream;
import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.observer.OnBleCallBackObserver;
import com.bluetooth.ble.observer.OnBleConnectionObserver;

import java.util.List;
import java.util.UUID;

/**
 * GATT-level contract behind BLEConnection. Watch the argument order of the overloads.
 * getGattCharacteristic takes the service uuid first. getGattDescriptor takes the characteristic
 * uuid first, then service, then descriptor. setCharacteristicNotification puts the service first
 * in its three-argument form, which returns void, while the two-argument form returns a boolean.
 * readCharacteristic(UUID, byte[]) is called with null data by BLEConnection, so implementations
 * must handle a null array. disconnectAndClose is what BLEConnection.close calls. setTransport and
 * setPhy appear here but are not passed through by ILeConnection.
 */
public interface IBLEConnection {
    /**
     * 释放资源
     */
    void relese();

    /**
     * 设置二进制输入流
     *
     * @param inputStream
     */
    void setLeInputStream(LeInputStream inputStream);

    /**
     * 获取二进制输出流
     *
     * @return 二进制输出流
     */
    LeOutputStream getOutputStream();

    /**
     * 是否连接成功就进行mtu请求
     *
     * @param autoMtuRequestEnabled
     */
    void setAutoMtuRequestEnabled(boolean autoMtuRequestEnabled);

    /**
     * 是否连接成功后就进行服务发现
     *
     * @param autoStartServiceDiscovery
     */
    void setAutoStartServiceDiscovery(boolean autoStartServiceDiscovery);

    /**
     * 设置连接的超时时间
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
     * 设置写间隔
     *
     * @param writeInterval
     */
    void setWriteInterval(long writeInterval);

    /**
     * 设置传输块
     *
     * @param transport
     */
    void setTransport(int transport);

    /**
     * 设置phy
     *
     * @param phy
     */
    void setPhy(int phy);

    /**
     * 获取mtu
     *
     * @return
     */
    int getMtu();

    /**
     * 获取BluetoothDevice对象
     *
     * @return
     */
    BluetoothDevice getDevice();

    /**
     * 判断是否连接成功
     *
     * @return
     */
    boolean isConnected();

    /**
     * 判断是否正在连接
     *
     * @return
     */
    boolean isConnecting();

    /**
     * 连接
     *
     * @param device
     * @param autoConnect
     */
    void connect(BluetoothDevice device, boolean autoConnect);

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 断开连接并关闭
     */
    void disconnectAndClose();

    /**
     * 获取当前连接到的设备的服务发现列表
     *
     * @param seruuid
     * @return
     */
    BluetoothGattService getService(UUID seruuid);

    /**
     * 获取所有服务发现列表
     *
     * @return
     */
    List<BluetoothGattService> getServices();

    /**
     * 获取BluetoothGattService下特征值
     *
     * @param charuuid 特征值的uuid
     * @param seruuid  服务uuid
     * @return
     */
    BluetoothGattCharacteristic getGattCharacteristic(UUID seruuid, UUID charuuid);

    /**
     * 获取特征值
     *
     * @param charuuid 特征值的uuid
     * @return
     */
    BluetoothGattCharacteristic getGattCharacteristic(UUID charuuid);

    /**
     * 获取特征值下的描述
     *
     * @param dircharuuid 描述uuid
     * @return
     */
    BluetoothGattDescriptor getGattDescriptor(UUID dircharuuid);

    /**
     * 获取特征值下的描述
     *
     * @param charuuid    特征值uuid
     * @param seruuid     服务uuid
     * @param dircharuuid 描述uuid
     * @return
     */
    BluetoothGattDescriptor getGattDescriptor(UUID charuuid, UUID seruuid, UUID dircharuuid);

    /**
     * 获取该特征值的所有描述
     *
     * @param charuuid 特征值uuid
     * @return
     */
    List<BluetoothGattDescriptor> getGattDescriptors(UUID charuuid);

    /**
     * 读服务
     *
     * @param charact
     * @return
     */
    boolean readCharacteristic(BluetoothGattCharacteristic charact);

    /**
     * 读特征值
     *
     * @param charactuuid 特征值uuid
     * @return
     */
    boolean readCharacteristic(UUID charactuuid, byte[] data);

    /**
     * 读描述
     *
     * @param charact
     * @return
     */
    boolean readDescriptor(BluetoothGattDescriptor charact);

    /**
     * 写特征值
     *
     * @param charact
     * @return
     */
    boolean writeCharacteristic(BluetoothGattCharacteristic charact);

    /**
     * 写特征值
     *
     * @param charactuuid 特征值uuid
     * @param wirteType   类型
     * @param value       写入的值
     * @return
     */
    boolean writeCharacteristic(UUID charactuuid, byte[] value, int wirteType);

    /**
     * 写特征值
     *
     * @param charactuuid 特征值uuid
     * @param value       写入的值
     * @return
     */
    boolean writeCharacteristic(UUID charactuuid, byte[] value);

    /**
     * 写描述
     *
     * @param descriptor
     * @return
     */
    boolean writeDescriptor(BluetoothGattDescriptor descriptor);

    /**
     * 是否连接订阅
     *
     * @param characteruuid
     * @param enabled       true开启通知 false取消
     * @return
     */
    boolean setCharacteristicNotification(UUID characteruuid, boolean enabled);

    /**
     * 是否连接订阅
     *
     * @param charactuuid 特征值uuid
     * @param seruuid     服务uuid
     * @param enable      true开启通知 false取消
     */
    void setCharacteristicNotification(UUID seruuid, UUID charactuuid, boolean enable);

    /**
     * 是否可以影响mtu参数
     *
     * @return
     */
    boolean isAbleMTU();

    /**
     * 刷新服务
     *
     * @return
     */
    boolean refresh();

    /**
     * 读信号
     *
     * @return
     */
    boolean readRemoteRssi();

    /**
     * 请求一个新的mtu
     *
     * @param mtu 新的mtu
     * @return true为成功
     */
    boolean requestMtu(int mtu);

    /**
     * 开始发现服务
     *
     * @return
     */
    boolean discoverServices();

    /**
     * 设置连接状态监听
     *
     * @param connectionObserver
     */
    void setBleConnectionObserver(OnBleConnectionObserver connectionObserver);

    /**
     * 删除连接状态监听
     *
     * @param connectionObserver
     */
    void removeBleConnectionObserver(OnBleConnectionObserver connectionObserver);

    /**
     * 设置回到监听
     *
     * @param callBackObserver
     */
    void setBleCallBackObserver(OnBleCallBackObserver callBackObserver);

    /**
     * 删除回到监听
     *
     * @param callBackObserver
     */
    void removeBleCallBackObserver(OnBleCallBackObserver callBackObserver);
}
