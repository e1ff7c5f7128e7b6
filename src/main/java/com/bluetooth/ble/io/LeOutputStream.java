/*
 * Contract for writing a slice of bytes to a characteristic with a given GATT write type.
 */
package com.bluetooth.ble.io;

import java.io.IOException;
import java.util.UUID;

public interface LeOutputStream {

    void write( UUID uuid, int writeType,byte[] data, int off, int len) throws IOException;

    void close();
}
