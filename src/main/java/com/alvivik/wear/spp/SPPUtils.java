/*
 * Converts the first byte of a colon-separated MAC string between two forms by clearing or setting
 * its top two bits. The rest of the string is copied unchanged. A null or empty input yields an
 * empty string.
 */
package com.alvivik.wear.spp;

import com.bluetooth.ble.utils.DataUtil;

public class SPPUtils {
    public static String getSPPAddress(String mac){
        if (mac != null && !"".equals(mac)) {
            // Assumes at least two hex characters; a one-character string makes substring throw.
            String first = mac.substring(0, 2);
            byte[] firstBytes = DataUtil.hexToByte(first);
            int head = DataUtil.bytesIntLittle(firstBytes, 1);
            // clear the two highest bits of the first address byte
            int masked = head & 0x3f;
            byte[] maskedBytes = DataUtil.intToByteLittle(masked, 1);
            String newFirst = DataUtil.byteToHex(maskedBytes);
            String newaddres = newFirst + mac.substring(2, mac.length());
            return newaddres;
        } else {
            return "";
        }
    }

    public static String getSPPAddressMac(String mac){
        if (mac != null && !"".equals(mac)) {
            String first = mac.substring(0, 2);
            byte[] firstBytes = DataUtil.hexToByte(first);
            // set the two highest bits of the first address byte
            int head = DataUtil.bytesIntLittle(firstBytes, 1) | 0xC0;
            String temp = DataUtil.byteToHex(DataUtil.intToByteLittle(head, 1));
            String newaddres = temp + mac.substring(2, mac.length());
            return newaddres;
        } else {
            return "";
        }
    }
}
