package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Replacement for JPush's privacy consent switch (JPush's Android SDK is not served on Maven
 * Central): the SDK registers only after the app has granted collection.
 */
public class JCollectionAuth {
    static final String PREFS = "jpush";

    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("auth", auth).commit();
    }

    public static boolean getAuth(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("auth", false);
    }
}
