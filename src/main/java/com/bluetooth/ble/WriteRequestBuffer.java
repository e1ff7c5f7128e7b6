/*
 * Builds write tasks for a BLE connection and hands each one to the execute method inherited from
 * LeWriteBuffer. It then returns the task wrapped as a WriteReqeust. Data and file writes follow
 * the same three steps and differ only in task type.
 */
package com.bluetooth.ble;

import com.bluetooth.ble.write.LeWriteBuffer;
import com.bluetooth.ble.write.WriteCallback;
import com.bluetooth.ble.write.WriteDataTask;
import com.bluetooth.ble.write.WriteEnty;
import com.bluetooth.ble.write.WriteFileTask;
import com.bluetooth.ble.write.WriteReqeust;
import com.bluetooth.ble.write.WriteReqeustIml;

public class WriteRequestBuffer extends LeWriteBuffer {

    /**
     * Supplies the output stream for every task; it is set once by the constructor.
     */
    private IBLEConnection connection;

    public WriteRequestBuffer(IBLEConnection connection) {
        this.connection = connection;
    }

    public WriteReqeust writeDataEnty(WriteEnty writeEnty, WriteCallback writeCallback) {
        // The stream is fetched from the connection on every call rather than stored in this
        // buffer.
        WriteDataTask dataTask = new WriteDataTask(connection.getOutputStream(), writeEnty, writeCallback);
        execute(dataTask);
        // The wrapping happens after execute, so the returned handle refers to a task already
        // submitted.
        WriteReqeust writeReqeust = WriteReqeustIml.waperTask(dataTask);
        return writeReqeust;
    }

    public WriteReqeust writeFileEnty(WriteEnty writeEnty, WriteCallback writeCallback) {
        WriteFileTask writeFileTask = new WriteFileTask(connection.getOutputStream(), writeEnty, writeCallback);
        execute(writeFileTask);
        WriteReqeust writeReqeust = WriteReqeustIml.waperTask(writeFileTask);
        return writeReqeust;
    }

}
