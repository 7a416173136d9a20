package com.dorrorel.manager.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、锁屏与解锁
 */
public class ScreenReceiverUtil {
    private final Context context;
    private SreenStateListener listener;
    private boolean registered;

    public interface SreenStateListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenReceiverUtil(Context context) {
        this.context = context;
    }

    public void setScreenReceiverListener(SreenStateListener listener) {
        this.listener = listener;
        if (listener == null) {
            if (registered) {
                context.unregisterReceiver(screenReceiver);
                registered = false;
            }
            return;
        }
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, filter);
        registered = true;
    }
}
