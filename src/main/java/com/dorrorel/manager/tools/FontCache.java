/*
 * Loads the UkijTuzTom.ttf typeface from the app's assets and keeps it in a static map, so later
 * calls can reuse one Typeface. If loading throws, null is returned and nothing is stored.
 */
package com.dorrorel.manager.tools;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * 字体工具类
 *
 */
public class FontCache {
    private static HashMap<String, Typeface> fontCache = new HashMap();

    /**
     * 获取字体
     */
    public static Typeface getTypeface(Context context) {
        String font = "fonts/UkijTuzTom.ttf";
        Typeface tf;
        tf = fontCache.get(font);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), "UkijTuzTom.ttf");
            } catch (Exception e) {
                return null;
            }
            fontCache.put(font, tf);
        }
        return tf;
    }
}
