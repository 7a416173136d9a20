package com.dorrorel.tools;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a font file from the assets root once and keeps it. Throws when the file is missing.
 */
public class FontLoader {
    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static synchronized Typeface load(Context context, String assetName) {
        Typeface typeface = fonts.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            fonts.put(assetName, typeface);
        }
        return typeface;
    }

    public static Typeface loadFont(Context context, String assetName) {
        return load(context, assetName);
    }
}
