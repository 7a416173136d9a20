/*
 * Runs a Delay callback once, time milliseconds after the object is constructed.
 */
package com.dorrorel.manager.utils;

import android.os.Handler;
import android.os.Message;

public class DelayedExcute {
    public DelayedExcute(final Delay delay, long time) {
        // The no-argument Handler binds to the constructing thread's Looper, so that thread must
        // have one, and run executes on it.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                delay.run();
            }
        };
        handler.sendEmptyMessageDelayed(1, time);
    }

    @FunctionalInterface
    public interface Delay{
        void run();
    }
}
