/*
 * Holds app-wide helpers reached through MyApp's application instance: a lazily loaded and cached
 * font, the localized unknown-error text, and JSON parsing of a string into a given class.
 */
package com.dorrorel.manager.utils;

import android.graphics.Typeface;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.R;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public class Global {

    private static Typeface typeFace = null;
    public static Typeface getTypeface() {
        if (typeFace == null) {
            typeFace = Typeface.createFromAsset(MyApp.getInstance().getAssets(), "UkijTuzTom.ttf");
        }
        return typeFace;
    }

    public static String error() {
        return MyApp.getInstance().getResources().getString(R.string.unknown_error);
    }

    /**
     * A server reply read with null strings as ""; null when the body is empty or no JSON.
     */
    public static <T> T parse(String json, Class<T> type) {
        // A new Gson with the null-to-empty string factory is built on every call. Only
        // JsonParseException, which covers malformed JSON, is turned into null; other exceptions
        // propagate.
        try {
            return new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

}
