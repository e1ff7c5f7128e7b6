/*
 * Holds one parsed AD structure. length is the raw length byte, so it counts the type byte and is
 * one more than data.length. getData returns the stored array itself, not a copy.
 */
package com.bluetooth.scanner.avd;

/**
 * One AD structure of an advertising record: its type (0xFF is manufacturer data) and its data.
 */
public class AdRecord {

    private final int length;
    private final int type;
    private final byte[] data;

    public AdRecord(int length, int type, byte[] data) {
        this.length = length;
        this.type = type;
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
