package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;

import java.security.SecureRandom;

/**
 * Replacement for JPush's client SDK entry point (JPush's Android SDK is not served on Maven
 * Central; there is no push server here). init registers the device once collection is granted
 * and keeps its registration ID; pushes reach the app through its JPushMessageService.
 */
public class JPushInterface {
    private static final String PREFS = "jpush";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (!JCollectionAuth.getAuth(context)) {
            Log.w("JPush", "init refused: collection not granted (JCollectionAuth.setAuth)");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("registration_id")) {
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder id = new StringBuilder();
            for (byte b : bytes) {
                id.append(String.format("%02x", b));
            }
            prefs.edit().putString("registration_id", id.substring(0, 19)).commit();
        }
        if (debugMode) {
            Log.d("JPush", "registered: " + getRegistrationID(context));
        }
    }

    /** The registration ID, or "" before a granted init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }

    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
