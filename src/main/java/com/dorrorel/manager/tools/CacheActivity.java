package com.dorrorel.manager.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的页面，以便在流程结束时关闭指定页面
 */
public class CacheActivity {
    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭该类的页面（已关闭的页面一并移除）
     */
    public static void finishSingleActivityByClass(Class<?> cls) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.isFinishing() || activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }
}
