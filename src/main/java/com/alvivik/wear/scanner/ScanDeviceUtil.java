/*
 * Decodes the manufacturer-specific record (AD type 0xFF) of a BLE scan record, then turns it into
 * a WearDevice. In that record, bytes 0-1 are a header compared with "JH", byte 2 is the bond
 * state, bytes 9-10 are cid and did, and bytes 11-13 are the version parts. parseScanRecord reads
 * each part only when the data is long enough, leaving defaults otherwise; formatDevice returns
 * null unless the header matched.
 */
package com.alvivik.wear.scanner;

import com.bluetooth.ble.utils.DataUtil;
import com.bluetooth.scanner.avd.AdRecord;
import com.bluetooth.scanner.avd.AdRecordUtil;
import com.alvivik.wear.model.WearDevice;

import java.util.Map;

public class ScanDeviceUtil {

    /**
     * Header matched against the first two manufacturer-data bytes; only a match makes
     * isAuthDevice true.
     */
    private static final byte[] AUTH_HEAD = "JH".getBytes();
    /**
     * These fields hold what parseScanRecord decoded; any part the data was too short for keeps
     * its default of 0 or null.
     */
    private byte[] auth;
    private boolean isAuthDevice;
    private int bondState;//绑定状态

    private String version;

    private int mic;
    private int mid;
    private int min;

    private int cid;
    private int did;

    private String mac;

    /**
     * The whole manufacturer data, set even when it is too short to hold a header.
     */
    private byte[] datas;

    public byte[] getAuth() {
        return auth;
    }

    public void setAuth(byte[] auth) {
        this.auth = auth;
    }

    public boolean isAuthDevice() {
        return isAuthDevice;
    }

    public void setAuthDevice(boolean authDevice) {
        isAuthDevice = authDevice;
    }

    public int getBondState() {
        return bondState;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public byte[] getDatas() {
        return datas;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    /**
     * Sets the three version parts together; the version string is set separately.
     */
    public void formatVersion(int mic, int mid, int min){
        this.mic = mic;
        this.mid = mid;
        this.min = min;
    }

    /**
     * 设备cid、did
     * @param data
     * @return
     */
    public static int[] getCDevIds(byte[] data){
        // Needs 11 bytes so that index 10 exists; returns null otherwise, else {cid, did}.
        if(data == null || data.length < 11){
            return null;
        }
        byte[] device_ids = DataUtil.readByteArry(data, 9, 2);
        if (device_ids != null && device_ids.length >= 2) {
            int[] deviceIds = new int[2];
            byte[] cidbyte = DataUtil.readByteArry(device_ids, 0, 1);
            byte[] didbyte = DataUtil.readByteArry(device_ids, 1, 1);
            int cduid = DataUtil.bytesIntLittle(cidbyte);
            int cdvid = DataUtil.bytesIntLittle(didbyte);
            deviceIds[0] = cduid;
            deviceIds[1] = cdvid;
            return deviceIds;
        }
        return null;
    }

    /**
     * 设备versionCode
     * @param data
     * @return
     */
    public static int[] getVersionCodes(byte[] data){
        // Needs 14 bytes for indexes 11-13; returns null otherwise.
        if(data == null || data.length < 14){
            return null;
        }
        byte[] versionCode = DataUtil.readByteArry(data, 11, 3);
        if (versionCode != null && versionCode.length >= 3) {
            int[] versionCodes = new int[3];
            byte[] micbyte = DataUtil.readByteArry(versionCode, 0, 1);
            byte[] midbyte = DataUtil.readByteArry(versionCode, 1, 1);
            byte[] minbyte = DataUtil.readByteArry(versionCode, 2, 1);
            int mic = DataUtil.bytesIntLittle(micbyte);
            int mid = DataUtil.bytesIntLittle(midbyte);
            int min = DataUtil.bytesIntLittle(minbyte);
            versionCodes[0] = mic;
            versionCodes[1] = mid;
            versionCodes[2] = min;
            return versionCodes;
        }
        return null;
    }

    /**
     * 读取认证头
     * @param data
     * @return
     */
    public static byte[] getAuthHeadByte(byte[] data){
        // Returns the first two bytes, or null when there are fewer than two.
        if(data == null || data.length < 2){
            return null;
        }
        byte[] authHead = DataUtil.readByteArry(data, 0, 2);
        return authHead;
    }

    /**
     * 获取绑定状态
     * @param data
     * @return
     */
    private static byte[] getBondState(byte[] data){
        // Byte 2 only; null for data shorter than three bytes.
        if(data == null || data.length < 3){
            return null;
        }
        byte[] stateby = DataUtil.readByteArry(data, 2, 1);
        return stateby;
    }

    public static ScanDeviceUtil parseScanRecord(byte[] scanRecord) {
        Map<Integer, AdRecord> adRecordMap = AdRecordUtil.parseScanRecordAsMap(scanRecord);
        // 0xFF：厂商自定义数据
        AdRecord adRecord = adRecordMap.get(255);
        ScanDeviceUtil scanUtil = new ScanDeviceUtil();
        // Without a 0xFF record the result has isAuthDevice false and every other field, datas
        // included, at its default.
        if(adRecord == null){
            scanUtil.setAuthDevice(false);
            return scanUtil;
        }
        byte[] data = adRecord.getData();

        scanUtil.setDatas(data);
        byte[] authByte = getAuthHeadByte(data);
        // Data shorter than two bytes cannot hold the header, so it counts as not authenticated.
        if(authByte == null){
            scanUtil.setAuthDevice(false);
            return scanUtil;
        }
        // isAuthDevice records whether the header equals "JH", but decoding continues either way,
        // so fields are filled even on a mismatch; formatDevice discards such results.
        boolean has = DataUtil.compareByteArry(AUTH_HEAD, authByte);
        scanUtil.setAuthDevice(has);
        scanUtil.setAuth(authByte);
        byte[] statebyte = getBondState(data);
        // Bond state is read only when the data has at least three bytes; otherwise it stays 0.
        if(statebyte != null && statebyte.length > 0){
            int status = DataUtil.bytesIntLittle(statebyte, 1);
            scanUtil.setBondState(status);
        }
        int[] vodes = getVersionCodes(data);
        if (vodes != null && vodes.length >= 3) {
            scanUtil.formatVersion(vodes[0], vodes[1], vodes[2]);
            // Bytes 1, 2, 3 give "V1.2.3"; WearDevice.formatDevice builds its version without the
            // V.
            scanUtil.setVersion("V" + vodes[0] + "."+ vodes[1] + "." + vodes[2]);
        }
        int[] ids = getCDevIds(data);
        if(ids != null && ids.length >= 2){
            scanUtil.setCid(ids[0]);
            scanUtil.setDid(ids[1]);
        }
        return scanUtil;
    }

    /**
     * 格式化设备
     * @param scanRecord
     * @return
     */
    public static WearDevice formatDevice(byte[] scanRecord){
        ScanDeviceUtil scanDevice = parseScanRecord(scanRecord);
        // Any result whose header did not match yields null.
        if(!scanDevice.isAuthDevice()){
            //非认证设备返回 null
            return null;
        }
        WearDevice wearDevice = new WearDevice();
        wearDevice.setVersion(scanDevice.getVersion());
        int cid = scanDevice.getCid();
        int pid = scanDevice.getDid();
        wearDevice.setDevCid(cid);
        wearDevice.setDevPid(pid);
        // Decimal concatenation: cid 1 and did 5 give 15; data shorter than 11 bytes leaves both
        // 0, giving 0.
        wearDevice.setDeviceId(Integer.parseInt("" + cid + pid));
        int bind = scanDevice.getBondState();
        // Bound only when the state byte equals 1.
        wearDevice.setBind(bind == 1);
        wearDevice.setBondState(bind);
        wearDevice.setMic(scanDevice.getMic());
        wearDevice.setMid(scanDevice.getMid());
        wearDevice.setMin(scanDevice.getMin());
        // Only advertisement-derived fields are set; name, address and rssi are left unset here.
        return wearDevice;
    }
}
