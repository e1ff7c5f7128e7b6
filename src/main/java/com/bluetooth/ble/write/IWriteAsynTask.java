/*
 * A runnable write job that has an id and can be asked to stop.
 */
package com.bluetooth.ble.write;

public  interface IWriteAsynTask extends Runnable{

    long getId();

    void cancel();

}
