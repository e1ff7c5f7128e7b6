/*
 * Singleton that sets up logging and crash capture from one CrashConfig. initCrash builds a config
 * whose log and crash flags both equal openDebug, then calls init and setCrashListener on the
 * shared instance. init must come first, because setCrashListener drops the listener while
 * crashTaskHandle is null. init builds a version-info string, hands it and the log path to
 * BuilderLog, sets MLog.openDebug, and installs a new CrashTaskHandle as the default uncaught
 * exception handler.
 */
package com.velrobex.watchapp.log;

import android.content.Context;
import android.os.Environment;

import com.velrobex.watchapp.log.api.BrandUtil;
import com.velrobex.watchapp.log.api.CrashConfig;
import com.velrobex.watchapp.log.callback.CrashHandelListener;
import com.velrobex.watchapp.log.crash.CrashTaskHandle;
import com.velrobex.watchapp.log.log.BuilderLog;

import java.io.File;

public class MTCrashManager   {
   /**
    * Static, so getSysInfo returns the string from the latest init, or an empty string if init has
    * not run.
    */
   private static String sysInfo="";//系统信息
    private String  logPath;//日志保存路径
   private CrashTaskHandle  crashTaskHandle;




    private static final class SinglHold{

        private static final MTCrashManager  INSTANCE=new MTCrashManager();
    }

    public static MTCrashManager getInstance() {
        return SinglHold.INSTANCE;
    }



    /**
     * @param openDebug       是否打开bug日志
     * @param listener       异常处理回调
     */
    public static void initCrash(Context context,boolean openDebug, CrashHandelListener listener){
        CrashConfig.Build build=new CrashConfig.Build();
        build.setOpenCrashDebug(openDebug);
        build.setOpenLogDebug(openDebug);
        // Crash files are written only in debug mode; otherwise crashPath stays null and
        // CrashTaskHandle writes nothing. The log path is never set here, so getLogPath returns
        // null.
        if(openDebug){
            build.setCrashPath(Environment.getExternalStorageDirectory()+File.separator+"ifun"+File.separator+"log");
        }

        MTCrashManager.getInstance().init(context,build.build());
        MTCrashManager.getInstance().setCrashListener(listener);
    }







    public  void init(Context context,CrashConfig config){
        sysInfo= buildSystemInfo(context);
        this.logPath=config.getLogPath();
        BuilderLog.log().setOpenDebug(config.isOpenLogDebug());
        BuilderLog.log().setFilePath(logPath);
        BuilderLog.log().setSysInfo(sysInfo);
        MLog.openDebug=config.isOpenLogDebug();
        // A new handler is made on each call, and its init saves the current default handler. A
        // second init therefore puts the new handler in front of the earlier one, which becomes
        // its fallback.
        crashTaskHandle=new CrashTaskHandle();
        crashTaskHandle.init(context,sysInfo,config.getCrashPath(),config.isOpenCrashDebug());

    }
    public void setCrashListener(CrashHandelListener listener){
        if(crashTaskHandle!=null){
            crashTaskHandle.setListener(listener);
        }
    }

   /**
    * Produces "version Name：<name>\nversion Code：<code>\n", with both values read through
    * BrandUtil.
    */
   public String  buildSystemInfo(Context context){
        return "version Name："+ BrandUtil.getVersionName(context)+"\n"+
                "version Code："+ BrandUtil.getVersionCode(context)+"\n";
   }

   public static String getSysInfo(){

        return sysInfo;
   }



}
