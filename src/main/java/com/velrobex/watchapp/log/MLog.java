/*
 * Static logging front end: each of the ten i/d/v/e/w overloads prefixes the message with a tag
 * (the caller's, or the fixed TAG) and passes it with a level code to show. Nothing happens unless
 * openDebug is true; when it is, the text is passed to BuilderLog.postMLog and then to Android's
 * Log under TAG. For example, d("Net","up") logs "Net: up" at debug priority under the tag "MLog:
 * ".
 */
package com.velrobex.watchapp.log;

import android.util.Log;

import com.velrobex.watchapp.log.log.BuilderLog;

public class MLog {
    private static final String TAG = "MLog: ";
    /**
     * These codes only pick the Log method in show and do not follow Android's priority order:
     * LEVEL_1 is info, LEVEL_3 verbose.
     */
    private static final int LEVEL_1 = 1;
    private static final int LEVEL_2 = 2;
    private static final int LEVEL_3 = 3;
    private static final int LEVEL_4 = 4;
    private static final int LEVEL_5 = 5;
    /**
     * MTCrashManager.init assigns this from the config's log flag; while it is false, show returns
     * before touching BuilderLog or Log.
     */
    public static boolean  openDebug=false;//是否打开日志


    public static void i(String tag,String sb){
        show(LEVEL_1,tag+": "+sb);
    }

    public static void d(String tag,String sb){
        show(LEVEL_2,tag+": "+sb);
    }

    public static void v(String tag,String sb){
        show(LEVEL_3,tag+": "+sb);
    }

    public static void e(String tag,String sb){
        show(LEVEL_4,tag+": "+sb);
    }

    public static void w(String tag,String sb){
        show(LEVEL_5,tag+": "+sb);
    }


    public static void i( String sb){
        show(LEVEL_1,TAG+": "+sb);
    }

    public static void d( String sb){
        show(LEVEL_2,TAG+": "+sb);
    }

    public static void v( String sb){
        show(LEVEL_3,TAG+": "+sb);
    }

    public static void e( String sb){
        show(LEVEL_4,TAG+": "+sb);
    }

    public static void w( String sb){
        show(LEVEL_5,TAG+": "+sb);
    }



    /**
     * Returns Log's own result, or -1 when logging is off or the level matches no case.
     */
    private static int show(int loglevel,String log){
        if(!openDebug){
            return  -1;
        }
        BuilderLog.log();
        BuilderLog.postMLog(log);
        switch(loglevel){

            case LEVEL_1:
                return Log.i(TAG,log);

            case LEVEL_2:
                return Log.d(TAG,log);


            case LEVEL_3:
                return Log.v(TAG,log);

            case LEVEL_4:
                return Log.e(TAG,log);

            case LEVEL_5:
                return Log.w(TAG,log);
        }

        return -1;
    }




}
