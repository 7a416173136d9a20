package cn.jpush.android.api;

/**
 * Replacement for JPush's notification message (JPush's Android SDK is not served on Maven
 * Central): title, content and the extras JSON of one push.
 */
public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
