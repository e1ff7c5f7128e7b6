/*
 * Holds what is known about one wearable: its advertised name and BLE address, a classic Bluetooth
 * address, devCid and devPid, watch-face id, battery, bond flags, software, hardware and Bluetooth
 * versions, raw bytes and signal strength. The static formatDevice fills an existing instance from
 * a watch status packet by byte offset. ScanDeviceUtil builds instances from advertisements, and
 * RssiComparator orders them. As a Parcelable, the read constructor and writeToParcel must list
 * the fields in the same order.
 */
package com.alvivik.wear.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.util.VersionUtil;

import java.util.Arrays;

public class WearDevice implements Parcelable {
    /**
     * 设备广播名称
     */
    private String name;
    private String address;//ble 蓝牙地址
    private String btAddress;//标准蓝牙地址
    private int devCid;//设备cid
    private int devPid;//设备pid
    private int deviceId;//设备DEVID
    /**
     * Watch-face id, read little-endian from status bytes 1-2 by formatDevice.
     */
    private int dailId;
    private String dialUrl;
    /**
     * mic, mid and min are the three software version parts from status bytes 3-5, each 0-255
     * there; ScanDeviceUtil fills them from advertisement bytes 11-13 instead.
     */
    private int mic;
    private int mid;
    private int min;
    /**
     * Battery value from status byte 0.
     */
    private int batty;
    /**
     * Raw bond state from advertisement byte 2; isBind is set true only when it equals 1.
     */
    private int bondState;
    private boolean isBind;
    private String hardware;
    /**
     * Hardware version parts from status bytes 16-17; formatDevice sets them to 0 when the status
     * is shorter than 18 bytes.
     */
    private int hwMic;
    private int hwMin;

    /**
     * Classic Bluetooth version parts from status bytes 18-19, set to 0 for statuses shorter than
     * 20 bytes; btVersion joins them as btMic.btMin.
     */
    private int btMic;
    private int btMin;
    private String btVersion;

    /**
     * Raw byte arrays are stored and returned by reference, so a copy made with the copy
     * constructor shares them with its source.
     */
    private byte[] adver;
    private byte[] readData;
    /**
     * Signal strength; RssiComparator sorts on it, highest first.
     */
    private int rssi;
    /**
     * 手表软件版本号
     */
    private String version;

    /**
     * Copies field by field through the getters. deviceId goes through getDeviceId, so a source
     * holding 0 gives a copy holding the derived value instead; byte arrays are shared, not
     * cloned.
     */
    public WearDevice(WearDevice wearDevice) {
        this.setName(wearDevice.getName());
        this.setAddress(wearDevice.getAddress());
        this.setBtAddress(wearDevice.getBtAddress());
        this.setDevCid(wearDevice.getDevCid());
        this.setDevPid(wearDevice.getDevPid());
        this.setDeviceId(wearDevice.getDeviceId());
        this.setDailId(wearDevice.getDailId());
        this.setDialUrl(wearDevice.getDialUrl());
        this.setMic(wearDevice.getMic());
        this.setMid(wearDevice.getMid());
        this.setMin(wearDevice.getMin());
        this.setBatty(wearDevice.getBatty());
        this.setBondState(wearDevice.getBondState());
        this.setBind(wearDevice.isBind());
        this.setHardware(wearDevice.getHardware());
        this.setHwMic(wearDevice.getHwMic());
        this.setHwMin(wearDevice.getHwMin());
        this.setBtMic(wearDevice.getBtMic());
        this.setBtMin(wearDevice.getBtMin());
        this.setBtVersion(wearDevice.getBtVersion());
        this.setAdver(wearDevice.getAdver());
        this.setReadData(wearDevice.getReadData());
        this.setRssi(wearDevice.getRssi());
        this.setVersion(wearDevice.getVersion());
    }
    public WearDevice() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBtAddress() {
        return btAddress;
    }

    public void setBtAddress(String btAddress) {
        this.btAddress = btAddress;
    }

    public int getDevCid() {
        return devCid;
    }

    public void setDevCid(int devCid) {
        this.devCid = devCid;
    }

    public int getDevPid() {
        return devPid;
    }

    public void setDevPid(int devPid) {
        this.devPid = devPid;
    }

    /**
     * A zero deviceId falls back to the decimal digits of devCid followed by those of devPid:
     * devCid 3 and devPid 12 give "312", parsed to 312. The field itself stays 0.
     */
    public int getDeviceId() {
        if (deviceId == 0) {
            return Integer.parseInt("" + devCid + devPid);
        }
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDailId() {
        return dailId;
    }

    public void setDailId(int dailId) {
        this.dailId = dailId;
    }

    public String getDialUrl() {
        return dialUrl;
    }

    public void setDialUrl(String dialUrl) {
        this.dialUrl = dialUrl;
    }

    public int getMic() {
        return mic;
    }

    public void setMic(int mic) {
        this.mic = mic;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getBtMic() {
        return btMic;
    }

    public void setBtMic(int btMic) {
        this.btMic = btMic;
    }

    public int getBtMin() {
        return btMin;
    }

    public void setBtMin(int btMin) {
        this.btMin = btMin;
    }

    public int getBatty() {
        return batty;
    }

    public void setBatty(int batty) {
        this.batty = batty;
    }

    public int getBondState() {
        return bondState;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public int getHwMic() {
        return hwMic;
    }

    public void setHwMic(int hwMic) {
        this.hwMic = hwMic;
    }

    public int getHwMin() {
        return hwMin;
    }

    public void setHwMin(int hwMin) {
        this.hwMin = hwMin;
    }

    public byte[] getAdver() {
        return adver;
    }

    public void setAdver(byte[] adver) {
        this.adver = adver;
    }

    public byte[] getReadData() {
        return readData;
    }

    public void setReadData(byte[] readData) {
        this.readData = readData;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getVersion() {
        return version;
    }
    public String getBtVersion() {
        return btVersion;
    }

    public void setBtVersion(String btVersion) {
        this.btVersion = btVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side only misaligns every later read.
     */
    protected WearDevice(Parcel in) {
        name = in.readString();
        address = in.readString();
        btAddress = in.readString();
        devCid = in.readInt();
        devPid = in.readInt();
        deviceId = in.readInt();
        dailId = in.readInt();
        dialUrl = in.readString();
        mic = in.readInt();
        mid = in.readInt();
        min = in.readInt();
        batty = in.readInt();
        bondState = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isBind = in.readByte() != 0;
        hardware = in.readString();
        hwMic = in.readInt();
        hwMin = in.readInt();
        btMic = in.readInt();
        btMin = in.readInt();
        btVersion = in.readString();
        // createByteArray returns null where writeByteArray was given null, so absent arrays
        // survive the round trip.
        adver = in.createByteArray();
        readData = in.createByteArray();
        rssi = in.readInt();
        version = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(btAddress);
        dest.writeInt(devCid);
        dest.writeInt(devPid);
        // The raw field is written, so a 0 deviceId stays 0 and getDeviceId keeps deriving it
        // after unparceling.
        dest.writeInt(deviceId);
        dest.writeInt(dailId);
        dest.writeString(dialUrl);
        dest.writeInt(mic);
        dest.writeInt(mid);
        dest.writeInt(min);
        dest.writeInt(batty);
        dest.writeInt(bondState);
        dest.writeByte((byte) (isBind ? 1 : 0));
        dest.writeString(hardware);
        dest.writeInt(hwMic);
        dest.writeInt(hwMin);
        dest.writeInt(btMic);
        dest.writeInt(btMin);
        dest.writeString(btVersion);
        dest.writeByteArray(adver);
        dest.writeByteArray(readData);
        dest.writeInt(rssi);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<WearDevice> CREATOR = new Creator<WearDevice>() {
        @Override
        public WearDevice createFromParcel(Parcel in) {
            return new WearDevice(in);
        }

        @Override
        public WearDevice[] newArray(int size) {
            return new WearDevice[size];
        }
    };

    /**
     * 解析手表状态数据
     *         第0个字节为电量；
     *         第1-2个字节为表盘id；
     *         第3-5个字节为软件版本号；
     *         第6-11个字节为mac地址；
     *         第14、15个字节为cid、did；
     *         第16-17个字节为硬件版本号（可选）；
     *         第18-19个字节为经典蓝牙版本号（可选）。
     * @param devInfos
     */
    public static WearDevice formatDevice(WearDevice dev, byte[] devInfos){
        // Any exception is printed and swallowed; all reads come before the setters, so a failure
        // while reading leaves dev untouched, while one thrown after the first setter leaves it
        // partly updated.
        try{
            // Fewer than 12 bytes skips all parsing and returns dev unchanged; 12 bytes cover
            // battery, dial, version and MAC at offsets 0-11.
            if(devInfos != null && devInfos.length >= 12){
                byte[] battybyte = DataUtil.readByteArry(devInfos, 0, 1);
                byte[] dailbyte = DataUtil.readByteArry(devInfos, 1, 2);
                byte[] versionbyte = DataUtil.readByteArry(devInfos, 3, 3);
                byte[] macbyte = DataUtil.readByteArry(devInfos, 6, 6);
                // Bytes 12 and 13 are read but their values are not used.
                DataUtil.readByteArry(devInfos, 12, 1);
                DataUtil.readByteArry(devInfos, 13, 1);
                byte[] cidbyte = DataUtil.readByteArry(devInfos, 14, 1);
                byte[] didbyte = DataUtil.readByteArry(devInfos, 15, 1);
                // These defaults give hardware and Bluetooth versions of 0.0 when the optional
                // trailing bytes are absent.
                byte[] hdversion = new byte[]{0x00, 0x00};
                if(devInfos.length >= 18){
                     hdversion = DataUtil.readByteArry(devInfos, 16, 2);
                }
                byte[] bt_mic = new byte[]{0x00};
                byte[] bt_min = new byte[]{0x00};
                if (devInfos.length >= 20) {
                    bt_mic = DataUtil.readByteArry(devInfos, 18, 1);
                    bt_min = DataUtil.readByteArry(devInfos, 19, 1);
                }
                byte[] hmicb = new byte[]{hdversion[0]};
                byte[] hminb = new byte[]{hdversion[1]};
                int batty = DataUtil.bytesIntLittle(battybyte, 1);
                int dail = DataUtil.bytesIntLittle(dailbyte, 2);
                int icid = DataUtil.bytesIntLittle(cidbyte, 1);
                int idid = DataUtil.bytesIntLittle(didbyte, 1);
                // Masking with 0xFF turns each signed byte into 0-255, so 0xFF gives 255 rather
                // than -1.
                int[] version = new int[versionbyte.length];
                for(int i =0; i<versionbyte.length; i++){
                    version[i] = versionbyte[i] & 0xFF;
                }
                // Bytes 6-11 are hex-encoded and passed with ":" to VersionUtil.formatMac; the
                // result goes through getSPPAddressV5 before being stored as btAddress.
                String btmac = VersionUtil.formatMac(DataUtil.byteToHex(macbyte), ":");
                dev.setBatty(batty);
                dev.setDailId(dail);
                dev.setMic(version[0]);
                dev.setMid(version[1]);
                dev.setMin(version[2]);
                dev.setBtAddress(getSPPAddressV5(btmac));
                dev.setDevCid(icid);
                dev.setDevPid(idid);
                // Same decimal concatenation as getDeviceId: cid 2 and did 7 give 27.
                dev.setDeviceId(Integer.parseInt("" + icid + idid));
                int mic_h = DataUtil.bytesIntLittle(hmicb, 1);
                int min_h = DataUtil.bytesIntLittle(hminb, 1);
                dev.setHwMic(mic_h);
                dev.setHwMin(min_h);
                int btmic = DataUtil.bytesIntLittle(bt_mic, 1);
                int btmin = DataUtil.bytesIntLittle(bt_min, 1);
                dev.setBtMic(btmic);
                dev.setBtMin(btmin);
                // Version text has no V prefix, e.g. bytes 1, 4, 0 give "1.4.0"; the version
                // ScanDeviceUtil builds adds one.
                dev.setVersion(version[0] + "." + version[1] + "." + version[2]);
                dev.setHardware(mic_h + "." + min_h);
                dev.setBtVersion(btmic + "." + btmin);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return dev;
    }

    /**
     * 由ble地址得到经典蓝牙地址（大写），空地址返回空字符串
     *
     * @param bleMac
     * @return
     */
    public static String getSPPAddressV5(String bleMac) {
        String classicBtAddress = "";
        // Null or empty input returns an empty string before any substring call.
        if (bleMac == null || "".equals(bleMac)) {
            return "";
        }

        // Input must have at least two characters, or substring throws.
        String first = bleMac.substring(0, 2);
        // The first two characters are parsed as one hex byte, shifted and re-encoded as hex. Java
        // masks an int shift count to its low five bits and 0xc0 & 0x1f is 0, so the byte's value
        // comes through unchanged.
        String newFirst = DataUtil.byteToHex(DataUtil.intToByteLittle(DataUtil.bytesIntLittle(DataUtil.hexToByte(first), 1) << 0xc0, 1));
        String newaddres = newFirst + bleMac.substring(2);
        if (!TextUtils.isEmpty(newaddres)) {
            // The result is upper-cased whatever case the input or byteToHex used.
            classicBtAddress = newaddres.toUpperCase();
        }
        return classicBtAddress;
    }

    @Override
    public String toString() {
        // Prints the raw deviceId field, which may be 0 where getDeviceId would derive a value;
        // arrays print element by element.
        return "WearDevice{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", btAddress='" + btAddress + '\'' +
                ", devCid=" + devCid +
                ", devPid=" + devPid +
                ", deviceId=" + deviceId +
                ", dailId=" + dailId +
                ", dialUrl='" + dialUrl + '\'' +
                ", mic=" + mic +
                ", mid=" + mid +
                ", min=" + min +
                ", batty=" + batty +
                ", bondState=" + bondState +
                ", isBind=" + isBind +
                ", hardware='" + hardware + '\'' +
                ", hwMic=" + hwMic +
                ", hwMin=" + hwMin +
                ", btMic=" + btMic +
                ", btMin=" + btMin +
                ", btVersion='" + btVersion + '\'' +
                ", adver=" + Arrays.toString(adver) +
                ", readData=" + Arrays.toString(readData) +
                ", rssi=" + rssi +
                ", version='" + version + '\'' +
                '}';
    }
}
