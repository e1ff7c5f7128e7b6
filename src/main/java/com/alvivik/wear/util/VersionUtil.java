/*
 * Holds helpers for comparing dotted numeric version strings and for reshaping colon-separated MAC
 * address strings. compareVersion compares the numeric fields left to right and returns 1, 0, -1,
 * or -2 for input it cannot compare. compareToVersion reduces that result to an upgrade yes/no.
 * formatUrlMac reverses the field order of a MAC and re-inserts colons through formatMac.
 * formatMacToInt turns each field into an int through DataUtil.
 */
package com.alvivik.wear.util;

import com.bluetooth.ble.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtil {

    /**
     * 判断Version 值的大小
     * @param newVersion
     * @param currVersion
     * @return true:upgrade ,false:need't
     */

    public static boolean compareToVersion(String newVersion,String currVersion){

        int code = compareVersion(newVersion, currVersion);
        // True only for result 1; equal (0), older (-1) and uncomparable (-2) all mean no upgrade,
        // e.g. "1.2.10" vs "1.2.9" gives 1 and returns true.
        return code >= 1;
    }

    /**
     *
     * @param version1
     * @param version2
     * @return  1:version1 大于 version2
     *         0:version1 等于 version2
     *        -1:version1 小于 version2
     *        -2:不正常比较
     */
    public static Integer compareVersion(String version1,String version2){

        try {
            if(version1 == null||version2==null) return  -2;

            String[] versionArray1 = version1.split("\\.");
            String[] versionArray2= version2.split("\\.");

            // Versions with different field counts, e.g. "1.2" vs "1.2.0", are reported as -2
            // rather than compared.
            if(versionArray1.length != versionArray2.length )return -2;

            Integer result = null;
            for (int i = 0; i < versionArray1.length; i++) {
                Integer v1 = Integer.parseInt(versionArray1[i]);
                Integer v2 = Integer.parseInt(versionArray2[i]);
                // Uses the sign of the difference, so fields compare numerically, not as text: 2
                // vs 10 gives -8, which yields -1.
                result = Integer.compare(v1 - v2, 0);
                if (result != 0) {
                    break;
                }
            }
            return result;

        }catch (Exception e){
            // A non-numeric field such as "1.a" makes parseInt throw, which ends here as -2.
            return  -2;
        }
    }

    public static String formatUrlMac(String mac){

        String[] macsplit = mac.split(":");

        String newmac = "";
        for (int i = 0; i < macsplit.length; i++) {
            // Appends fields from last to first, e.g. "AA:BB:CC:DD:EE:FF" builds "FFEEDDCCBBAA",
            // which formatMac turns into "FF:EE:DD:CC:BB:AA".
            newmac += macsplit[macsplit.length-i-1];
        }
        return VersionUtil.formatMac(newmac,":");
    }

    public static List<Integer> formatMacToInt(String mac){

        List<Integer> macItems = new ArrayList<>();

        if(mac == null || mac.length() == 0){
           return macItems;
        }

        String[] split = mac.split(":");

        if(split == null || split.length == 0){
            return macItems;
        }

        int len = split.length;

        for (int i = 0;i<len;i++) {

            // Produces one list entry per colon-separated field, in input order.
            int macitem = DataUtil.bytesIntLittle(DataUtil.hexToByte(split[i]),2);
            macItems.add(macitem);
        }
        return macItems;
    }
    /**
     * @param str   待添加mac地址
     * @param split 分割符
     * @return 添加分割符的mac字符串
     */
    public static String formatMac(String str, String split) {
        String regex = "[0-9a-fA-F]{12}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        // Input that is not exactly 12 hex digits comes back unchanged and is not upper-cased.
        if (!m.matches()) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            sb.append(c);
            // Adds a separator after odd indexes 1 through 9, which gives five separators between
            // six pairs and none after the last pair.
            if (i % 2 == 1 && i <= 9) { // 偶数位添加分割符
                sb.append(split);
            }
        }
        return sb.toString().toUpperCase();
    }
}
