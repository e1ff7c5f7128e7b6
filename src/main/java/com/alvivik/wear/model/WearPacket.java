/*
 * Builds outgoing frames and parses incoming ones in the layout given on the class.
 * creatSingelPacket fills every header field for a body sent in one piece and appends the XOR
 * byte. fromat reads the header back out by fixed offsets and cuts the body to the declared size.
 * Both keep the whole frame in total next to the separate fields, and getStateCode and isSuccess
 * read the reply status from the body.
 */
package com.alvivik.wear.model;

import android.bluetooth.BluetoothDevice;

import com.alvivik.wear.api.CMD;
import com.bluetooth.ble.utils.DataUtil;

import java.io.Serializable;

/**
 * One protocol frame: dir(1) | id(2) | number(u32 LE, fragment count) | length(u32 LE, whole
 * body) | index(u32 LE, 1-based) | sublength(u16 LE, this body) | body | XOR(1) over all bytes
 * before it. The first body byte of a reply is its state code.
 */
public class WearPacket implements Serializable {

    /**
     * 1 + 2 + 4 + 4 + 4 + 2: the bytes before the body, which starts at this offset.
     */
    public static final int HEAD_SIZE = 17;

    /**
     * Transient, so a serialized packet loses its device and comes back with null here; uuid and
     * the byte fields travel with it.
     */
    private transient BluetoothDevice device;
    private String uuid;
    private byte[] dir;
    private byte[] id;
    private byte[] number;
    private byte[] length;
    private byte[] index;
    private byte[] sublength;
    private byte[] datas;
    private byte[] total;

    public WearPacket() {
    }

    public static WearPacket creatSingelPacket(CMD cmd, byte[] data) {
        return creatSingelPacket(cmd.getBytes(), data);
    }

    /**
     * A frame that carries the whole body in one piece, sent from the phone (dir 0x48).
     */
    public static WearPacket creatSingelPacket(byte[] cmd, byte[] data) {
        // A null body becomes an empty one, giving an 18-byte frame of header and checksum only.
        byte[] body = data == null ? new byte[0] : data;
        WearPacket packet = new WearPacket();
        packet.setDir(CMD.CMD_H_DIR.getBytes());
        packet.setId(cmd);
        // Fragment count and index are both 1 and the whole and piece lengths are equal, which
        // marks the body as complete in this one frame. The body length must fit the two sublength
        // bytes, at most 65535.
        packet.setNumber(DataUtil.intToByteLittle(1, 4));
        packet.setLength(DataUtil.intToByteLittle(body.length, 4));
        packet.setIndex(DataUtil.intToByteLittle(1, 4));
        packet.setSublength(DataUtil.intToByteLittle(body.length, 2));
        packet.setDatas(body);
        // The XOR covers the merged header and body, so a 3-byte body gives 20 bytes here and a
        // 21-byte total with the checksum.
        byte[] frame = DataUtil.byteMergerAll(packet.dir, packet.id, packet.number, packet.length,
                packet.index, packet.sublength, body);
        packet.setTotal(DataUtil.byteMergerAll(frame, new byte[]{xor(frame)}));
        return packet;
    }

    public static WearPacket fromat(BluetoothDevice device, String uuid, byte[] total) {
        WearPacket packet = fromat(total);
        packet.setDevice(device);
        packet.setUuid(uuid);
        return packet;
    }

    /**
     * Reads the header fields and the body out of a whole frame; a frame shorter than the header
     * keeps only its total.
     */
    public static WearPacket fromat(byte[] total) {
        WearPacket packet = new WearPacket();
        packet.setTotal(total);
        // With fewer than 17 bytes every header field stays null and the body is empty, so
        // getStateCode reads 0 and isSuccess is false.
        if (total == null || total.length < HEAD_SIZE) {
            packet.setDatas(new byte[0]);
            return packet;
        }
        packet.setDir(DataUtil.readByteArry(total, 0, 1));
        packet.setId(DataUtil.readByteArry(total, 1, 2));
        packet.setNumber(DataUtil.readByteArry(total, 3, 4));
        packet.setLength(DataUtil.readByteArry(total, 7, 4));
        packet.setIndex(DataUtil.readByteArry(total, 11, 4));
        packet.setSublength(DataUtil.readByteArry(total, 15, 2));
        // The declared body size is capped by the bytes present. A 21-byte frame with sublength 3
        // takes bytes 17 to 19 and leaves byte 20, the checksum, out. A 19-byte frame claiming 10
        // yields only 2 body bytes.
        int bodyLength = Math.min(DataUtil.bytesIntLittle(packet.sublength, 2), total.length - HEAD_SIZE);
        packet.setDatas(DataUtil.readByteArry(total, HEAD_SIZE, bodyLength));
        return packet;
    }

    private static byte xor(byte[] bytes) {
        int temp = 0;
        for (byte b : bytes) {
            // Each byte is taken as 0..255, so temp stays within 8 bits and the cast keeps it
            // whole.
            temp ^= b & 0xFF;
        }
        return (byte) temp;
    }

    /**
     * The first body byte, 0 for an empty body.
     */
    public int getStateCode() {
        if (datas == null || datas.length == 0) {
            return 0;
        }
        // Masked so a state byte such as 0x80 reads 128 rather than -128.
        return datas[0] & 0xFF;
    }

    public boolean isSuccess() {
        return getStateCode() == 1;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public byte[] getDir() {
        return dir;
    }

    public void setDir(byte[] dir) {
        this.dir = dir;
    }

    public byte[] getId() {
        return id;
    }

    public void setId(byte[] id) {
        this.id = id;
    }

    public byte[] getNumber() {
        return number;
    }

    public void setNumber(byte[] number) {
        this.number = number;
    }

    public byte[] getLength() {
        return length;
    }

    public void setLength(byte[] length) {
        this.length = length;
    }

    public byte[] getIndex() {
        return index;
    }

    public void setIndex(byte[] index) {
        this.index = index;
    }

    public byte[] getSublength() {
        return sublength;
    }

    public void setSublength(byte[] sublength) {
        this.sublength = sublength;
    }

    public byte[] getDatas() {
        return datas;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    public byte[] getTotal() {
        return total;
    }

    public void setTotal(byte[] total) {
        this.total = total;
    }
}
