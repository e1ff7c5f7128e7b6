/*
 * Holds one scanned BLE device together with its latest advertisement data: the scan record bytes,
 * signal strength, timestamp and connectable flag. Either updateInfo overload refreshes these
 * values in place. The object can also travel through a Parcel, which writes and reads the fields
 * in the same fixed order.
 */
package com.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Wrapper for a BLE device returned in a scan result.
 */
@SuppressWarnings("unused")
public class Device implements Parcelable {
    private BluetoothDevice device;
    private int deviceIndex;
    /**
     * Kept non-null: both constructors start it empty, and both updateInfo overloads put an empty
     * array in place of null.
     */
    private byte[] scanRecord;
    private int rssi;
    private long timestampNanos;
    /**
     * Starts true. Apart from restoring from a Parcel, only the ScanResult overload on API 26 and
     * above can set it false.
     */
    private boolean mConnectable;

    public Device(final BluetoothDevice device) {
        this.device = device;
        this.deviceIndex = 0;
        this.scanRecord = new byte[0];
        this.mConnectable = true;
    }

    public Device(final BluetoothDevice device, final int deviceIndex) {
        this.device = device;
        this.deviceIndex = deviceIndex;
        this.scanRecord = new byte[0];
        this.mConnectable = true;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * corrupts the restored values.
     */
    protected Device(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        deviceIndex = in.readInt();
        scanRecord = in.createByteArray();
        rssi = in.readInt();
        timestampNanos = in.readLong();
        mConnectable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(deviceIndex);
        dest.writeByteArray(scanRecord);
        dest.writeInt(rssi);
        dest.writeLong(timestampNanos);
        // The flag is stored as the byte 1 or 0, and the reading constructor treats any nonzero
        // byte as true.
        dest.writeByte((byte) (mConnectable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getDeviceIndex() {
        return deviceIndex;
    }

    /**
     * Returns the internal array itself, so a caller that changes its contents changes this
     * Device.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }

    public boolean isConnectable() {
        return mConnectable;
    }

    /**
     * Falls back to "N/A" when the system reports no name.
     */
    public String getName() {
        return (device.getName() == null) ? "N/A" : device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }

    /**
     * Each call replaces all the scan data rather than merging it. Connectable is reset to true
     * first, so below API 26, where it is not read from the result, it stays true.
     */
    public void updateInfo(final ScanResult scanResult) {
        this.rssi = scanResult.getRssi();
        this.scanRecord = (scanResult.getScanRecord() != null) ? scanResult.getScanRecord().getBytes() : new byte[0]; // Non-null
        this.timestampNanos = scanResult.getTimestampNanos();
        this.mConnectable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.mConnectable = scanResult.isConnectable();
        }
    }

    /**
     * Overload for callbacks that supply raw values and carry no connectable information, so the
     * flag is always reset to true.
     */
    public void updateInfo(final byte[] scanRecord, final int rssi, final long timestampNanos) {
        this.rssi = rssi;
        this.scanRecord = (scanRecord != null) ? scanRecord : new byte[0]; //Ensure non-null is used
        this.timestampNanos = timestampNanos;
        this.mConnectable = true;
    }

    @Override
    public String toString() {
        return "Device{" +
                "device=" + device + "  " + this.getName() +
                ", deviceIndex=" + deviceIndex +
                ", scanRecord=" + Arrays.toString(scanRecord) +
                ", rssi=" + rssi +
                ", timestampNanos=" + timestampNanos +
                ", mConnectable=" + mConnectable +
                '}';
    }
}
