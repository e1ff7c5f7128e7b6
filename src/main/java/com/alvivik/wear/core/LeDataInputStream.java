/*
 * Reassembles frames from raw Bluetooth notification bytes and delivers packets to a callback.
 * onReceiveData buffers incoming chunks and cuts whole frames using a 17-byte header whose bytes
 * 15 and 16 give the payload length. Each frame goes to onFormatPacket. Frames that announce more
 * than one part are held per transfer key in multiPacket until every index has arrived.
 * jointPacket then merges them into one packet with a rebuilt header and checksum. The byte buffer
 * and the pending parts persist across calls until close clears them.
 */
package com.alvivik.wear.core;

import android.bluetooth.BluetoothDevice;

import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.model.WearPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class LeDataInputStream implements IInputStream {

    /**
     * The two accepted values for the first frame byte; authDir accepts a one-byte direction equal
     * to either.
     */
    private final byte[] DIR_H = new byte[]{0x48};
    private final byte[] DIR_J = new byte[]{0x4A};


    /**
     * Fixed header size. A frame is this header, then the payload, then one trailing XOR byte, so
     * its size is mPacketHeadSize + 1 + payload length.
     */
    private int mPacketHeadSize = 17;

    /**
     * Carries unconsumed bytes from one onReceiveData call to the next, so a frame split over
     * several notifications is joined before parsing.
     */
    private ByteArrayOutputStream out;
    private OnReceiveDataCallback receiveDataCallback;

    /**
     * Key is the hex of dir, id, number and length; the array slot is the part index minus one.
     */
    private Map<String, WearPacket[]> multiPacket;//存储分包数据接收
    /**
     * Working slot used only inside putPacket and reset to null before it returns.
     */
    private WearPacket[] tempPackets;

    public LeDataInputStream() {
        out = new ByteArrayOutputStream();
        multiPacket = new HashMap<>();
    }

    @Override
    public void onReceiveData(final BluetoothDevice device, final UUID uuid, byte[] data) {
        try {
            out.write(data);
            byte[] buff;
            // Loops so that several frames arriving in one chunk are all handled; each pass needs
            // at least a full header to read the length field.
            while ((buff = out.toByteArray()).length >= mPacketHeadSize) {
                byte[] head = readByteArry(buff, 15, 2);
                // Bytes 15 and 16 are the payload length, least significant first. For example,
                // 0x05 0x00 gives 5, so the frame needs 17 + 1 + 5 = 23 bytes.
                int _Dlpackedlength = bytesIntLittle(head, 2);
                final int length = ((mPacketHeadSize + 1) + _Dlpackedlength);
                // Not enough bytes yet: the buffer stays as it is until the next notification.
                if (buff.length < length) {
                    return;
                }

                byte[] tempBuff = readByteArry(buff, 0, length);
                boolean isfinish = authXor(tempBuff);
                // Bytes past this frame belong to the next frame and are put back into the buffer
                // below.
                byte[] remianBuff = readByteArry(buff, length, (buff.length - length));
                out.flush();
                out.reset();
                // Leftover bytes are kept only when there are some and this frame's checksum
                // matched; otherwise the buffer is left empty.
                if (remianBuff.length > 0 && isfinish) {
                    out.write(remianBuff);
                }
                // The loop condition then rereads whatever remained in the buffer.
                onFormatPacket(device, uuid.toString(), tempBuff);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    /**
     * 解析原始数据为WearPacket
     */
    private void onFormatPacket(final BluetoothDevice device, final String uuid, byte[] datas) {
        WearPacket packet = WearPacket.fromat(device, uuid, datas);
        fomatPacket(packet);
    }

    /**
     * 解析wearPacket
     */
    private void fomatPacket(WearPacket packet) {
        // Only frames that pass isCompleteData and announce more than one part are buffered; every
        // other frame goes to the callback as it is.
        if (isMultiData(packet.getTotal())) {
            putPacket(packet);
        } else {
            // With no callback set the packet is dropped.
            if (receiveDataCallback != null) {
                receiveDataCallback.onReceiveData(packet);
            }
        }
    }

    /**
     * 将分包数据的wearpacket 拼接成完整的WearPacket
     */
    private synchronized void putPacket(WearPacket wearPacket) {
        if (wearPacket == null) {
            return;
        }
        // Parts of one transfer share dir, id, number and length, so their concatenation
        // identifies the transfer while index differs per part.
        byte[] concatenate = byteMergerAll(wearPacket.getDir(), wearPacket.getId(), wearPacket.getNumber(), wearPacket.getLength());
        String key = DataUtil.byteToHex(concatenate);
        // number holds the part count and index is 1-based; for example, number 3 with index 1
        // fills slot 0. Counts of zero or less and indexes outside 1..count are ignored.
        int length = bytesIntLittle(wearPacket.getNumber(), 4);
        int index = bytesIntLittle(wearPacket.getIndex(), 4) - 1;
        if (length <= 0 || index < 0 || index >= length) {
            return;
        }
        tempPackets = multiPacket.get(key);
        // A new array is started when none exists for the key or the stored one has a different
        // size.
        if (tempPackets == null || tempPackets.length != length) {
            tempPackets = new WearPacket[length];
        }
        tempPackets[index] = wearPacket;
        multiPacket.put(key, tempPackets);

        // Finished arrays are removed from multiPacket, so a later transfer under the same key
        // starts with an empty array.
        if (isFinish(tempPackets)) {
            multiPacket.remove(key);
            WearPacket packet = jointPacket(tempPackets);
            if (receiveDataCallback != null) {
                receiveDataCallback.onReceiveData(packet);
            }
        }
        // Clears the working field so it holds no reference between calls.
        tempPackets = null;
    }

    /**
     * 将所有的分包集合成一个完整的packet
     */
    private WearPacket jointPacket(WearPacket[] tempArr) {
        // Parts are merged in slot order, that is by index. The header fields are rewritten on
        // every pass, so the final packet carries the last part's device, UUID, dir and id, with
        // index 1 and with number and length matching the whole body. For example, parts of 4, 4
        // and 2 bytes give a 10-byte body with number {3,0,0,0} and length {10,0,0,0}.
        WearPacket packet = new WearPacket();
        int number = tempArr.length;
        for (WearPacket data : tempArr) {
            packet.setDevice(data.getDevice());
            packet.setUuid(data.getUuid());
            byte[] bodydata = data.getDatas();
            if (packet.getDatas() != null) {
                packet.setDatas(byteMergerAll(packet.getDatas(), bodydata));
            } else {
                packet.setDatas(bodydata);
            }
            int length = packet.getDatas().length;
            packet.setDir(data.getDir());
            packet.setId(data.getId());
            packet.setNumber(intToByteLittle(number, 4));
            packet.setLength(intToByteLittle(length, 4));
            packet.setIndex(intToByteLittle(1, 4));
            // sublength keeps only the low two bytes of the merged length.
            packet.setSublength(intToByteLittle(length, 2));
            // Rebuilds the frame as header, then body, then an XOR of everything before it. This
            // is the same layout onReceiveData parses.
            byte[] newdata = byteMergerAll(packet.getDir(), packet.getId(), packet.getNumber(), packet.getLength()
                    , packet.getIndex(), packet.getSublength(), packet.getDatas());
            byte[] sums = new byte[]{(byte) checkSumToInt(newdata)};
            byte[] sumdata = byteMergerAll(newdata, sums);
            packet.setTotal(sumdata);
        }
        return packet;
    }


    /**
     * 判断是否是继续数据
     */
    boolean isMultiData(byte[] bytes) {
        // A part count is read only from frames that pass the direction and checksum checks.
        if (!isCompleteData(bytes)) {
            return false;
        }
        // Bytes 3 to 6 are the part count, least significant first; only values above 1 mark a
        // split transfer.
        int packetCount = bytesIntLittle(readByteArry(bytes, 3, 4), 4);
        return packetCount > 1;
    }

    /**
     * 判断是否接受完毕
     */
    private boolean isFinish(WearPacket[] packets) {
        // True only when every slot is filled; an empty array counts as finished.
        boolean isEmpty = false;
        for (WearPacket data : packets) {
            if (data == null) {
                isEmpty = true;
                break;
            }
        }
        return !isEmpty;
    }


    /**
     * 判断total 是否完全
     *
     * @return true 完全
     */
    boolean isCompleteData(byte[] total) {
        if (total == null) {
            return false;
        }
        // A frame needs at least the 17 header bytes; the checksum byte is not counted in this
        // check.
        if (total.length < 17) {
            return false;
        }
        // The first byte is the direction and must be 0x48 or 0x4A.
        byte[] head = readByteArry(total, 0, 1);
        if (!authDir(head)) {
            return false;
        }
        if (!authXor(total)) {
            return false;
        }

        return true;
    }

    /**
     * 校验信息完整性
     */
    boolean authXor(byte[] totals) {
        // XORs every byte but the last and compares the result with the last byte. For example,
        // {0x48, 0x01, 0x49} passes because 0x48 ^ 0x01 = 0x49.
        int temp = 0;
        for (int i = 0; i < totals.length; i++) {
            if (i < totals.length - 1) {
                temp ^= (totals[i] & 0xFF);// frame original data (exclude Check
                // Code byte)
            }

        }
        int sum = totals[totals.length - 1] & 0xFF; // Check
        if (temp != sum) {
            return false;
        }
        return true;
    }

    /**
     * 校验数据来向
     */
    boolean authDir(byte[] dir) {
        byte[] cmdh = DIR_H;
        byte[] cmdj = DIR_J;
        if (dir == null || dir.length == 0) {
            return false;
        }
        boolean flagH = false;
        boolean flagJ = false;
        // Only a one-byte array can match, since both constants are one byte long.
        if (dir.length == cmdh.length) {
            flagH = Arrays.equals(cmdh, dir);
            flagJ = Arrays.equals(cmdj, dir);
        }
        return flagH || flagJ;
    }

    protected byte[] readByteArry(byte[] bytes, int offset, int len) {
        // A null source gives null.
        if (bytes == null)
            return null;
        // The whole range returns the same array, not a copy; any other range copies len bytes
        // starting at offset.
        if (offset == 0 && len == bytes.length)
            return bytes;
        byte[] buf = new byte[len];
        System.arraycopy(bytes, offset, buf, 0, len);
        return buf;
    }

    protected int bytesIntLittle(byte[] bytes, int contentlength) {
        int res = 0;
        int len = bytes.length;
        // Combines the first contentlength bytes, or all of them if there are fewer, least
        // significant first. For example, {0x02, 0x01} gives 0x0102 = 258.
        for (int i = 0; i < len; i++) {

            if (i < contentlength) {
                res |= ((bytes[i] & 0xFF) << (i) * 8);
            }

        }
        return res;
    }

    protected byte[] intToByteLittle(int n, int len) {
        // Writes the lowest len bytes of n, least significant first, and len must be at least 1.
        // For example, 300 with len 2 gives {0x2C, 0x01}.
        byte[] b = new byte[len];
        b[0] = (byte) (n & 0xFF);
        for (int i = 1; i < len; i++) {
            b[i] = (byte) (n >> i * 8 & 0xFF);
        }
        return b;
    }


    /**
     * 数组合并代码
     */
    protected byte[] byteMergerAll(byte[]... values) {
        // The first pass sizes the result; the second copies each array in argument order.
        int length_byte = 0;
        for (int i = 0; i < values.length; i++) {
            length_byte += values[i].length;
        }
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        byte[] b;
        for (int i = 0; i < values.length; i++) {
            b = values[i];
            System.arraycopy(b, 0, all_byte, countLength, b.length);
            countLength += b.length;
        }
        return all_byte;
    }

    /**
     * check sum
     */
    protected int checkSumToInt(byte[] datas) {
        // Plain XOR of all bytes, so the result lies in 0 to 255 and fits the one-byte checksum.
        int temp = 0;
        for (int i = 0; i < datas.length; i++) {
            temp ^= (datas[i] & 0xFF);
        }
        return temp;
    }


    @Override
    public void close() {
        // Drops buffered partial frames and pending parts; the callback stays set.
        out.reset();
        if (multiPacket != null) {
            multiPacket.clear();
        }
    }


    @Override
    public void setOnReceiveDataCallback(OnReceiveDataCallback callback) {
        this.receiveDataCallback = callback;
    }
}
