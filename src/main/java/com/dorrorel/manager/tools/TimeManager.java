/*
 * Keeps a process-wide offset between the device clock and the server clock, in seconds.
 * initServerTime records how far the device is ahead of the given server time, and getServiceTime
 * then subtracts that offset from each device reading.
 */
package com.dorrorel.manager.tools;

import android.util.Log;

import com.dorrorel.manager.MyApp;

/**
 * 时间管理类
 *
 */
public class TimeManager {

    private long differenceTime;
    private boolean isServerTime;
    private static TimeManager instance;

    private TimeManager() {

    }


    public static TimeManager getInstance() {
        if (instance == null) {
            synchronized (MyApp.class) {
                if (instance == null) {
                    instance = new TimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前服务器的时间,单位秒
     */
    public synchronized long getServiceTime() {
        long time;
        if (!isServerTime) {
            // Until initServerTime has run once, the plain device time in seconds is returned.
            time = (System.currentTimeMillis() / 1000);
        } else {
            time = (System.currentTimeMillis() / 1000) - differenceTime;
        }
        return time;
    }

    public synchronized long initServerTime(long serverTime) {
        // Example: the device reads 1000 s and the server reports 990, so the offset is 10 and a
        // later device reading of 1005 gives 995.
        differenceTime = (System.currentTimeMillis() / 1000) - serverTime;
        Log.i("TimeManager", serverTime + ")");
        isServerTime = true;
        return serverTime;
    }
}
