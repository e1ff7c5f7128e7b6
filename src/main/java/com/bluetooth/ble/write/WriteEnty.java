/*
 * Describes one write job: an id, the target characteristic UUID, the GATT write type, and either
 * a byte array or a file path as its source. WriteDataTask reads data and WriteFileTask reads
 * filePath. The fields are plain values reached through getters and setters, and the class is
 * Serializable.
 */
package com.bluetooth.ble.write;

import android.bluetooth.BluetoothGattCharacteristic;

import java.io.Serializable;
import java.util.UUID;

public class WriteEnty implements Serializable{

    private long id;
    private UUID charactuuid;
    /**
     * Defaults to WRITE_TYPE_DEFAULT unless a constructor or setter supplies another type.
     */
    private int writeType= BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
    private byte[] data;
    private String filePath;
    /**
     * Filled by WriteFileTask after a successful file write with the XOR of every byte sent.
     */
    private int exor;

    public WriteEnty() {
    }

    /**
     * The byte-array and file-path constructors each leave the other source null.
     */
    public WriteEnty(long id, UUID charactuuid, byte[] data) {
        this.id = id;
        this.charactuuid = charactuuid;
        this.data = data;
    }

    public WriteEnty(long id, UUID charactuuid, String filePath) {
        this.id = id;
        this.charactuuid = charactuuid;
        this.filePath = filePath;
    }

    public WriteEnty(long id, UUID charactuuid, int writeType, byte[] data) {
        this.id = id;
        this.charactuuid = charactuuid;
        this.writeType = writeType;
        this.data = data;
    }

    public WriteEnty(long id, UUID charactuuid, int writeType, String filePath) {
        this.id = id;
        this.charactuuid = charactuuid;
        this.writeType = writeType;
        this.filePath = filePath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UUID getCharactuuid() {
        return charactuuid;
    }

    public void setCharactuuid(UUID charactuuid) {
        this.charactuuid = charactuuid;
    }

    public int getWriteType() {
        return writeType;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getExor() {
        return exor;
    }

    public void setExor(int exor) {
        this.exor = exor;
    }
}
