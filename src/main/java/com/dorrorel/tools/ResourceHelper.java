package com.dorrorel.tools;

import android.content.Context;

/**
 * Reads the app's R fields by name, so the widgets need not compile against R. Styleables can
 * only be had this way: getStyleableArray gives the attribute array, getResourceId an index in it.
 */
public class ResourceHelper {

    private static Object field(Context context, String type, String name) {
        try {
            return Class.forName(context.getPackageName() + ".R$" + type).getField(name).get(null);
        } catch (Exception e) {
            throw new IllegalArgumentException("No R." + type + "." + name, e);
        }
    }

    public static int[] getStyleableArray(Context context, String type, String name) {
        return (int[]) field(context, type, name);
    }

    public static int[] getStyleable(Context context, String type, String name) {
        return getStyleableArray(context, type, name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return (Integer) field(context, type, name);
    }
}
