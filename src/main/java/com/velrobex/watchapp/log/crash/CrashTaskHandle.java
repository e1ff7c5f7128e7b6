/*
 * Process-wide uncaught exception handler that can append a crash report to a file. init stores
 * the settings, saves the current default handler and installs this object in its place. On a
 * crash, handleEx decides whether the exception counts as handled. If it does, or no earlier
 * handler was saved, the listener is notified; otherwise the exception goes to the earlier
 * handler. A written entry holds the message, the stack trace and each cause's trace, framed by
 * start and end markers and a timestamp. System info comes first when the file is new.
 */
package com.velrobex.watchapp.log.crash;

import android.content.Context;
import android.text.TextUtils;

import com.velrobex.watchapp.log.callback.CrashHandelListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

public class CrashTaskHandle implements Thread.UncaughtExceptionHandler {
    private WeakReference<Context> mContext;
    private Thread.UncaughtExceptionHandler  mDefaultHandler;
    private boolean openDebug;
    private String sysInfo;
    private String filePath;
    /**
     * formatFile names the file (crash_yyyy-MM-dd HH:mm:ss.crash, with spaces and colons), and
     * formatLog stamps each entry. Both stop at whole seconds, so two crashes in the same second
     * are appended to one file.
     */
    private SimpleDateFormat formatFile=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat formatLog=new SimpleDateFormat("yyyy_MM_dd_HHmmss");
    private CrashHandelListener listener;
    public CrashTaskHandle() {


    }




    public void init(Context context,String info,String path,boolean openDebug){
        mContext=new WeakReference<>(context);
        this.openDebug=openDebug;
        this.sysInfo=info;
        this.filePath=path;
        // Saved before the replacement, so cases that handleEx does not take can be passed on.
        mDefaultHandler=Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
       ex.printStackTrace();

      // For any non-null exception handleEx returns true, so the listener branch runs and the
      // saved handler is not called. The listener also runs when no handler was saved.
      if(!handleEx(ex)&&mDefaultHandler!=null){
          mDefaultHandler.uncaughtException(thread,ex);

      }else {
          if(listener!=null){
              listener.onHanclCallBack();
          }


       }
    }




    /**
     * Returns true, meaning handled, even when nothing is written, as with debug off or an empty
     * path.
     */
    private boolean handleEx(Throwable ex){

        if(ex==null){
            return  false;
        }
         if(!openDebug){
           return true;
         }
         if(TextUtils.isEmpty(filePath)){
             return  true;
         }
        //路径
        File ropath = new File(filePath);
        // The result of mkdirs is not checked; if the folder cannot be made, the write below fails
        // and the error is only printed.
        if (!ropath.exists()) {
            ropath.mkdirs();
        }
        //日志文件名
        String logname = "crash_"+formatFile.format(System.currentTimeMillis()) + ".crash";
        File crashlog = new File(filePath, logname);

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // Writer.append(null) writes the text "null" when the throwable has no message.
        printWriter.append(ex.getMessage());
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // The top trace already contains "Caused by" sections, so every cause is printed a second
        // time here.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
       // This runs before the file is written, so crashlog.exists() still tells whether this is
       // the file's first entry.
       String msg= buildCrashLog(crashlog,result.toString());
        printWriter.close();
        //保存
        saveCrashLogFile(crashlog, msg);

        return  true;
    }

    private  String buildCrashLog(File crashlog,String msg){
        StringBuilder sb=new StringBuilder();
        if(!crashlog.exists()){
            sb.append("系统信息:\n"+sysInfo+"\n");
        }
        sb.append("#start---------------------------");
        sb.append("\n");
        sb.append("时间:"+formatLog.format(System.currentTimeMillis()));
        sb.append("\n");
        sb.append(msg);
        sb.append("\n");
        sb.append("#end-----------------------------");
        sb.append("\n");
        return  sb.toString();
    }

    private String saveCrashLogFile(File crashlog,String result) {

        try {
            // Append mode puts this entry after any earlier ones in the same file. On error the
            // exception is printed and null is returned; handleEx ignores the returned path.
            FileOutputStream trace = new FileOutputStream(crashlog, true);
            OutputStreamWriter writer = new OutputStreamWriter(trace, "utf-8");
            writer.write(result);
            writer.flush();
            trace.flush();
            trace.close();
            return crashlog.getPath();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The listener is read only when a crash happens, so it may be set after init; if it is null,
     * the callback is skipped.
     */
    public void setListener(CrashHandelListener listener) {
        this.listener = listener;
    }
}
