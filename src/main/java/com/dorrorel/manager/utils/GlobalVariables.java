/*
 * Loads typefaces from the app's assets on first request and reuses the cached instance
 * afterwards. The Context passed in matters only on that first call.
 */
package com.dorrorel.manager.utils;

import android.content.Context;
import android.graphics.Typeface;

public class GlobalVariables {
    private static Typeface globalTypeface;
    private static Typeface globalIconTypeface;
    private static Typeface globalHourseTypeface;

    /**
     * Loads the same asset as Global.getTypeface but keeps its own cache, so the two can hold
     * separate Typeface objects.
     */
    public static Typeface getGlobalTypeface(Context context) {
        if (globalTypeface == null) {
            globalTypeface = Typeface.createFromAsset(context.getAssets(), "UkijTuzTom.ttf");
        }
        return globalTypeface;
    }

    //图标字体
    public static Typeface getIconTypeface(Context context) {
        if (globalIconTypeface == null) {
            globalIconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        }
        return globalIconTypeface;
    }
}
