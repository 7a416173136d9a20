/*
 * Catches crashes on every thread once init installs it as the default uncaught-exception handler.
 * init must run first, because the crash path reads logPath and context. On a crash,
 * uncaughtException writes a timestamped report under logPath: time, app version, OS and device
 * fields, optional listener text and the stack trace. It then passes the throwable to the handler
 * that was installed before, and kills the process. saveFile is a separate helper that writes a
 * given string as UTF-8 into the same directory.
 */
package com.dorrorel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

 public class CrashHandler implements Thread.UncaughtExceptionHandler
{


     private String logPath;
     private static CrashHandler instance; //单例模式
     private Thread.UncaughtExceptionHandler mDefaultCrashHandler;//系统默认的UncaughtException处理类

     /**
      * Creates the shared instance lazily on the first call; the lazy check has no locking.
      */
     public static CrashHandler getInstance()
    {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

     /**
      * Creates logPath and any missing parent directories, then writes errorReport into fileName
      * there. FileOutputStream without append replaces an existing file's contents. Failures while
      * opening, writing or closing are rethrown to the caller as IOException.
      */
     public void saveFile(String errorReport, String fileName) throws IOException
    {


        File temp = new File(logPath);

        if (!temp.exists())
            temp.mkdirs();

        temp = new File(temp, fileName);

        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(temp);
        }
        catch (IOException e1)
        {
            throw e1;
        }
        try
        {
            fos.write(errorReport.getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    throw e;
                }
            }
        }
    }

    private Context context;



     @Override
     public void uncaughtException(Thread t, Throwable e)
    {
        try
        {


            // Uses hyphens in the time part because this pattern goes into the file name, which
            // then holds no colons.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            StringBuilder sb = new StringBuilder();

            File temp = new File(logPath);

            if (!temp.exists())
                temp.mkdirs();




                    long currentTimeMillis = System.currentTimeMillis();
                    Date date = new Date(currentTimeMillis);
                    // Uses a second pattern with colons for the readable timestamp on the report's
                    // first line.
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sb.append(simpleDateFormat1.format(date));



            // Joins logPath to the name with no separator, so logPath must end with one. For
            // example, "/data/logs/" gives "/data/logs/crash_<yyyy-MM-dd HH-mm-ss>.txt".
            File log = new File(logPath + "crash_" + simpleDateFormat.format(
                    new Date()
            ) + ".txt");

            FileWriter fw = new FileWriter(log);
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(fw));
            printWriter.println(sb.toString());
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES);
                printWriter.println("App Version:" + info.versionName + "_" + info.versionCode);

                printWriter.println("OS version:" + Build.VERSION.RELEASE + "_"
                        + Build.VERSION.SDK_INT);
                printWriter.println("Vendor:" + Build.MANUFACTURER);
                printWriter.println("Model:" + Build.MODEL);
                printWriter.println("CPU ABI:" + Build.CPU_ABI);
                // Exceptions from the listener are swallowed, so a failing listener cannot stop
                // the stack trace from being written.
                if (appendListener!=null) {
                    try {
                        String data= appendListener.getAppendText();
                        if (!TextUtils.isEmpty(data)) {
                            printWriter.println(data);
                        }
                    }catch (Exception ignored){}
                }




            e.printStackTrace(printWriter);
            printWriter.close();
        }
        catch (Exception e2)
        {
            e.printStackTrace();

        }




        //调用系统默认的异常处理器来处理Crash
        e.printStackTrace();
        // Passes the throwable to the handler that was the default before init, which keeps the
        // system's normal crash behaviour. If there was none, the process is killed here.
        if (mDefaultCrashHandler != null)
        {

            mDefaultCrashHandler.uncaughtException(t, e);
        }
        else
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Kills the process again in case the previous handler returned. System.exit then ends the
        // VM if the process is still running.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);

    }

     /**
      * Saves the current default handler before replacing it, so uncaughtException can pass
      * crashes on to it.
      */
     public void init(Context context,
                                 String logPath) {



         this.logPath=logPath;
         this.context=context;
        //获取默认异常处理器
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        //将当前实例设置为系统默认异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private AppendListener appendListener;

    public AppendListener getAppendListener() {
        return appendListener;
    }

    public void setAppendListener(AppendListener appendListener) {
        this.appendListener = appendListener;
    }
}
