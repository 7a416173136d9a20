/*
 * Asks the support library's NotificationManagerCompat whether the user currently allows this app
 * to post notifications.
 */
package com.dorrorel.manager.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtils {
    /**
     * 判断是否开启通知
     *
     * @return true 表示开启
     */
    public static boolean checkNotifySetting(Context contenxt) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(contenxt);
        return notificationManagerCompat.areNotificationsEnabled();
    }
}
