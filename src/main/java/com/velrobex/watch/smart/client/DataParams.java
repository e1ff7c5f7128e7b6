/*
 * Bundles one outgoing watch command: its command bytes taken from a CMD, the channel it goes out
 * on, and the payload. The static builders fill all three fields in one call; build2AE3 and
 * build2AE4 fix the channel to one constant, while build accepts any int.
 */
package com.velrobex.watch.smart.client;

import com.alvivik.wear.api.CMD;

import java.io.Serializable;

/**
 * 发送数据参数
 */
public class DataParams implements Serializable {
    /**
     * These are the codes stored in the channel field; setChannel and build do not check that a
     * value is one of them.
     */
    public static final int CHANNEL_2AE3 = 23;
    public static final int CHANNEL_2AE4 = 24;
    public static final int CHANNEL_2AE0 = 20;

    /**
     * 操作数据的蓝牙命令
     */
    private byte[] cmd;
    /**
     * 发送通道：CHANNEL_2AE0 / CHANNEL_2AE3 / CHANNEL_2AE4
     */
	private int channel;
    /**
     * AE0空
     * AE3通知指令
     * AE4数据
     */
	private byte[] data;
    
    
    /**
     * The setters store the array references as given, so later changes to the caller's arrays
     * show through the getters.
     */
    public byte[] getCmd() {
        return cmd;
    }
    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }
    public int getChannel() {
        return channel;
    }
    public void setChannel(int channel) {
        this.channel = channel;
    }
    public byte[] getData() {
        return data;
    }
    public void setData(byte[] data) {
        this.data = data;
    }


    public static DataParams build2AE3(CMD cmd, byte[] data){
        DataParams params = new DataParams();
        // cmd.getBytes() runs without a null check, so a null CMD throws NullPointerException;
        // data is stored as given, null included.
        params.setCmd(cmd.getBytes());
        params.setChannel(DataParams.CHANNEL_2AE3);
        params.setData(data);
        return params;
    }

    public static DataParams build2AE4(CMD cmd, byte[] data){
        DataParams params = new DataParams();
        params.setCmd(cmd.getBytes());
        params.setChannel(DataParams.CHANNEL_2AE4);
        params.setData(data);
        return params;
    }
    
    public static DataParams build(int channel, CMD cmd, byte[] data){
        DataParams params = new DataParams();
        params.setCmd(cmd.getBytes());
        params.setChannel(channel);
        params.setData(data);
        return params;
    }
}
