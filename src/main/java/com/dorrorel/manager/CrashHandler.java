/*
 * Installs a process-wide handler for uncaught exceptions that writes the throwable's message to a
 * timestamped text file under an "almas/manager" folder on external storage. It then hands the
 * crash to the default handler that was in place before, or kills the process. getInstance returns
 * one shared instance, and init must be called on it to register it.
 */
package com.dorrorel.manager;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    public static CrashHandler getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) instance = new CrashHandler();
        return instance;
    }

    /**
     * The handler that was the default before init ran; it stays null until init, or if no default
     * was set.
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    private CrashHandler() { }

    public static void saveFile(String str, String path) throws IOException {
        File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "almas" + File.separator + "manager");
        // Creates the whole directory chain if missing; the file is then resolved inside it, and
        // an existing file of the same name is overwritten.
        if (!sdDir.exists()) sdDir.mkdirs();
        File file = new File(sdDir, path);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(str.getBytes("UTF-8"));
        } catch (IOException e) {
            throw e;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeError) {
                    throw closeError;
                }
            }

        }

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            String format = "yyyy-MM-dd HH-mm-ss";
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat(format);
            String currentTime = simpleDateFormat.format(new Date());
            // String.valueOf writes the text "null" for a throwable without a message instead of
            // failing. The time pattern uses hyphens rather than colons so the result is usable as
            // a file name.
            saveFile(String.valueOf(e.getMessage()), "crash_" + currentTime + ".txt");
        } catch (IOException e1) {
            // A failed write is only printed, so the crash still reaches the handlers below.
            e1.printStackTrace();
        }
        e.printStackTrace();
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    public void init() {
        // The current default must be read before replacing it; otherwise this handler would
        // capture itself.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


}
