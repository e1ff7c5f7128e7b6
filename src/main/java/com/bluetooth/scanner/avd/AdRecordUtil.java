/*
 * Parses raw advertising bytes into a map keyed by AD type, with no state kept between calls.
 */
package com.bluetooth.scanner.avd;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits a raw scan record into its AD structures: [length][type][length - 1 data bytes]...,
 * ending at a zero length or the end of the record.
 */
public class AdRecordUtil {

    /**
     * Returns one record per AD type: when a type appears twice, the later structure replaces the
     * earlier one, and a null record gives an empty map.
     */
    public static Map<Integer, AdRecord> parseScanRecordAsMap(byte[] scanRecord) {
        Map<Integer, AdRecord> records = new HashMap<>();
        if (scanRecord == null) {
            return records;
        }
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            // A structure whose last byte would fall outside the array ends parsing: at index 0 a
            // length of 5 needs at least 6 bytes.
            if (length == 0 || index + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            byte[] data = Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length);
            records.put(type, new AdRecord(length, type, data));
            // Skips the length byte plus the bytes it counts, landing on the next length byte.
            index += length + 1;
        }
        return records;
    }
}
