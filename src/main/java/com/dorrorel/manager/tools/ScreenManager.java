package com.dorrorel.manager.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 锁屏时打开一个1像素的页面让进程保持前台优先级，亮屏时关闭它
 */
public class ScreenManager {
    private static ScreenManager instance;
    private final Context context;
    private WeakReference<Activity> pixelActivity;

    private ScreenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenManager getScreenManagerInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context);
        }
        return instance;
    }

    void setSingleActivity(Activity activity) {
        pixelActivity = new WeakReference<>(activity);
    }

    public void startActivity() {
        Intent intent = new Intent(context, SinglePixelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void finishActivity() {
        Activity activity = pixelActivity == null ? null : pixelActivity.get();
        if (activity != null) {
            activity.finish();
        }
        pixelActivity = null;
    }
}
