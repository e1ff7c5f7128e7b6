/*
 * Progress and result listener for write tasks; the constants are failure codes passed to
 * onWriteFailed.
 */
package com.bluetooth.ble.write;

public interface WriteCallback {
    int WRTIE_CANCEL=14;
    int WRTIE_FAIL=13;
    int WRTIE_FILE_NOT_EXIST=15;
    int WRTIE_TIME_OUT=16;
    int WRTIE_DISCONNECT=17;

    void onProgress(long totalLenght,long currentLenght,long speed);
    void onWriteFailed(int ex,Throwable t);
    void onWriteSuccess(WriteEnty writeEnty);
    void onCompleted(WriteEnty writeEnty);
}
