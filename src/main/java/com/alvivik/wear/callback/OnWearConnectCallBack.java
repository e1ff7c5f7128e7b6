/*
 * Listener for a wear device's connection and pairing lifecycle. onConnectState carries one of the
 * int codes below. Connecting, connected and failed also have their own methods, and the failure
 * method adds a code and a text.
 */
package com.alvivik.wear.callback;

import com.alvivik.wear.model.WearDevice;

public interface OnWearConnectCallBack<T extends WearDevice> {

    /**
     * Connection codes: 0 to 2 track progress, and 112 to 117 each name a way the connection ended
     * badly.
     */
    public static final int CONNECT_STATE_DISCONNECT = 0;
    public static final int CONNECT_STATE_BLE_CONNECTING = 1;
    public static final int CONNECT_STATE_BLE_SUCCESS = 2; //BLE连接成功
    public static final int CONNECT_STATE_FAILED = 112; //连接失败
    public static final int CONNECT_STATE_NOTIFYFALIED = 114; //设置通知失败
    public static final int CONNECT_STATE_SERVCEFAIL = 115; //发现服务失败
    public static final int CONNECT_STATE_TIMEOUT = 116; //连接超时
    public static final int CONNECT_STATE_NOTDEV = 117;


    /**
     * Pairing codes run from 221 to 231, a range that does not overlap the connection codes, so a
     * single state value shows which kind it is.
     */
    public static final int BOND_STATE_PING = 221; //监听手环请求配对
    public static final int BOND_STATE_PARI = 222; //请求配对
    public static final int BOND_STATE_CONFIRM = 223; //监听手环确认配对
    public static final int BOND_STATE_SUCCESS = 224;//设备配对成功
    public static final int BOND_STATE_FINISH = 225; //配对成功
    public static final int BOND_STATE_OTHER_BONDED = 226; //被其他人绑定
    public static final int BOND_STATE_REFUSE = 227; //被拒绝
    public static final int BOND_STATE_UNBONDING = 228; //不是绑定设备
    public static final int BOND_STATE_TIME_FAIL = 229;
    public static final int BOND_STATE_INFO_FAIL = 230; //信息设置失败
    public static final int BOND_STATE_FALE = 231; //拒绝配对


    public void onConnectState(T device, int state);

    public void onConnecting(T device);

    public void onConnected(T device);

    public void onConnectFailed(T device, int connectstate, String state);

}
