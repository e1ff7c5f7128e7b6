/*
 * File sender that starts with writeFileInfo or writeFile, can be cancelled, and is fed the
 * device's received data through onReceiveData.
 */
package com.alvivik.wear.core;

import com.alvivik.wear.callback.OnLeRequestCallBack;

public interface IWriteFileBuffer {

    public void writeFileInfo(long serial, byte[] data, String filepath, OnLeRequestCallBack callback);

    public void writeFile(long serial, String filepath, OnLeRequestCallBack callback);

    public void cancel();

    public void onReceiveData(byte[] data);

}
