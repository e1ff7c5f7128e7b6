/*
 * Relays Bluetooth adapter state changes to one listener on the main thread. register creates and
 * registers a receiver only once until unregister clears it; the listener field is read at each
 * broadcast, so it may be set before or after registering.
 */
package com.alvivik.wear.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

public class BluetoothChange {
    private BluetoothBroadcast broadcast;
    private Handler handler;

    public BluetoothChange(){
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void register(Context context){
        if(broadcast == null){
            broadcast = new BluetoothBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(broadcast, filter);
        }
    }

    private OnBluetoothListener bluetoothListener;
    public void setBluetoothListener(OnBluetoothListener bluetoothListener) {
        this.bluetoothListener = bluetoothListener;
    }

    private class BluetoothBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
                // A missing EXTRA_STATE reads as 0; isEnable is true only for STATE_ON, so a
                // turning-on state reports false.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (bluetoothListener != null) {
                    // Posting to the main-looper handler makes onChanged run on the UI thread.
                    handler.post(() -> bluetoothListener.onChanged(state == BluetoothAdapter.STATE_ON, state));
                }
            }
        }
    }

    public interface OnBluetoothListener {
        void onChanged(boolean isEnable, int state);
    }

    public void unregister(Context context){
        if(broadcast != null){
            context.unregisterReceiver(broadcast);
            broadcast = null;
        }
        // Drops callbacks still queued so none reach the listener after unregistering.
        handler.removeCallbacksAndMessages(null);
    }

}
