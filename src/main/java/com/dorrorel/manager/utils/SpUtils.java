/*
 * Stores and reads single values in one private SharedPreferences file. The typed editor or getter
 * is chosen from the runtime class of the value or default passed in. Utils keeps the app language
 * here, under a key equal to the file name.
 */
package com.dorrorel.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final String FILE_NAME = "managerLang";

    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        if (value instanceof String) {
            edit.putString(key, (String) value);
        }
        else if (value instanceof Integer) {
            edit.putInt(key, (int) value);
        }
        else if (value instanceof Boolean) {
            edit.putBoolean(key, (boolean) value);
        }
        else if (value instanceof Float) {
            edit.putFloat(key, (float) value);
        }
        else if (value instanceof Long) {
            edit.putLong(key, (long) value);
        }
        else {
            // Any other type is stored as its toString text. A null value reaches this branch and
            // throws NullPointerException.
            edit.putString(key, value.toString());
        }

        edit.apply();
    }

    /**
     * Returns null when defaultObject is null or not one of the five handled types. If the stored
     * value has a different type from the default, the SharedPreferences getter throws
     * ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if(defaultObject instanceof String){
            return sp.getString(key, (String) defaultObject);
        }else if(defaultObject instanceof Integer){
            return sp.getInt(key, (Integer) defaultObject);
        }else if(defaultObject instanceof Boolean){
            return sp.getBoolean(key, (Boolean) defaultObject);
        }else if(defaultObject instanceof Float){
            return sp.getFloat(key, (Float) defaultObject);
        }else if(defaultObject instanceof Long){
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

}
