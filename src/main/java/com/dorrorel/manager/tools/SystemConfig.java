/*
 * Wraps one private SharedPreferences file for typed values. The overload is chosen by the static
 * Java type of the value or default. Each setter opens an editor and commits synchronously on the
 * calling thread, so the write has finished when the call returns.
 */
package com.dorrorel.manager.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemConfig {
    private Context context;
    /**
     * The constructor reads this name only once, so changing the field later does not switch
     * files.
     */
    public String FileName = "MyApp.info";
    SharedPreferences settings;
    public SystemConfig(Context context) {
        settings = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        this.context = context;
    }
    public void setSystemValue(String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public void setSystemValue(String key, int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public void setSystemValue(String key, boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public void setSystemValue(String key, float value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();
    }
    /**
     * Overloads resolve on defValue's static type: 0 picks the int getter, 0f the float getter and
     * 0L the long getter.
     */
    public float getSystemValue(String key,float defValue){
        return settings.getFloat(key,defValue);
    }
    /**
     * The setters here store only string, int, boolean and float values; a key holding another
     * type makes getLong throw ClassCastException.
     */
    public long getSystemValue(String key, long defValue) {
        return settings.getLong(key, defValue);
    }
    public String getSystemValue(String key, String defValue) {
        return settings.getString(key, defValue);
    }
    public int getSystemValue(String key, int defValue) {
        return settings.getInt(key, defValue);
    }
    public boolean getSystemValue(String key, boolean defValue) {
        return settings.getBoolean(key, defValue);
    }
}
