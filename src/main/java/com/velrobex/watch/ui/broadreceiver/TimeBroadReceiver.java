/*
 * Keeps at most one process-wide minute-tick receiver, with register and unregister sharing one
 * static field.
 */
package com.velrobex.watch.ui.broadreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

//全局通用
public class TimeBroadReceiver extends BroadcastReceiver {
    private static TimeBroadReceiver broadReceiver=null;
    public static void register(Context context)
    {
        if(broadReceiver!=null){
            return;
        }else {
            broadReceiver= new TimeBroadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered
            // in code like this.
            context.registerReceiver(broadReceiver,filter);
        }
    }
    public static void unregister(Context context)
    {
        if(broadReceiver==null){
            return;
        }else {
            context.unregisterReceiver(broadReceiver);
            // Clearing the field lets a later register call attach a new receiver.
            broadReceiver=null;
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
