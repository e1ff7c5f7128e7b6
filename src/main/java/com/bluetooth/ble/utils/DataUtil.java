/*
 * Converts between byte arrays, little-endian integers and floats, and hex strings, with static
 * methods and no state. Readers and writers pair up: intToByteLittle(n, 2) gives bytes that
 * bytesIntLittle turns back into n when 0 <= n < 65536.
 */
package com.bluetooth.ble.utils;

import java.util.Arrays;

/**
 * Byte helpers for the watch protocol; multi-byte values are little-endian.
 */
public class DataUtil {

    /**
     * Returns a fresh copy of len bytes starting at offset; a null array gives null, and a range
     * past the end makes arraycopy throw IndexOutOfBoundsException.
     */
    public static byte[] readByteArry(byte[] bytes, int offset, int len) {
        if (bytes == null)
            return null;
        byte[] buf = new byte[len];
        System.arraycopy(bytes, offset, buf, 0, len);
        return buf;
    }

    public static int bytesIntLittle(byte[] bytes) {
        // The whole array length is the limit, so every byte is read.
        return bytesIntLittle(bytes, bytes.length);
    }

    /**
     * Reads at most contentlength bytes little-endian; {0x34, 0x12} gives 0x1234.
     */
    public static int bytesIntLittle(byte[] bytes, int contentlength) {
        int res = 0;
        for (int i = 0; i < bytes.length && i < contentlength; i++) {
            // The & 0xFF keeps a byte such as 0xF2 from sign-extending to a negative int before it
            // is shifted into place.
            res |= (bytes[i] & 0xFF) << (i * 8);
        }
        return res;
    }

    public static byte[] intToByteLittle(int n, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            // Shift binds looser than multiply and tighter than &, so this is (n >> (i*8)) & 0xFF:
            // n = 0x1234 with len 2 gives {0x34, 0x12}.
            b[i] = (byte) (n >> i * 8 & 0xFF);
        }
        return b;
    }

    public static float bytesToFloat(byte[] bytes, int contentlength) {
        // The little-endian int is taken as IEEE 754 float bits: {0x00, 0x00, 0x80, 0x3F} gives
        // 1.0f.
        return Float.intBitsToFloat(bytesIntLittle(bytes, contentlength));
    }

    /**
     * Upper-case hex without separators: {0x0A, 0xFF} gives "0AFF".
     */
    public static String byteToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking first makes a negative byte print as two digits, so -1 gives "FF" and not
            // "FFFFFFFF".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * "0AFF" gives {0x0A, 0xFF}; an odd length is read with a leading zero.
     */
    public static byte[] hexToByte(String hex) {
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // Each pair is parsed in base 16, so a non-hex character throws NumberFormatException;
            // values above 0x7F become negative bytes in the cast.
            b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    public static boolean compareByteArry(byte[] a, byte[] b) {
        // Compares length and contents; two null arrays count as equal.
        return Arrays.equals(a, b);
    }

    public static byte[] byteMergerAll(byte[]... values) {
        int length = 0;
        // The first pass sizes the result so that the second pass copies each array once at its
        // running offset; a null element throws NullPointerException.
        for (byte[] value : values) {
            length += value.length;
        }
        byte[] all = new byte[length];
        int offset = 0;
        for (byte[] value : values) {
            System.arraycopy(value, 0, all, offset, value.length);
            offset += value.length;
        }
        return all;
    }
}
