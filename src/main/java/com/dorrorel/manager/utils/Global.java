package com.dorrorel.manager.utils;

import android.graphics.Typeface;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.R;

public class Global {

    private static Typeface typeFace = null;
    /**
     * Loaded from assets on the first call, then reused for the life of the process.
     */
    public static Typeface getTypeface() {
        if (typeFace == null) {
            typeFace = Typeface.createFromAsset(MyApp.getInstance().getAssets(), "UkijTuzTom.ttf");
        }
        return typeFace;
    }

    public static String error() {
        return MyApp.getInstance().getResources().getString(R.string.unknown_error);
    }

}
