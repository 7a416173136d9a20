/*
 * Wraps a private SharedPreferences file named MyApp.info with typed setters and getters keyed by
 * name; each setter commits synchronously before it returns. Whole objects are stored through Java
 * serialization. setObjectSystemValue turns the bytes into an uppercase hex string with
 * bytesToHexString, and getObjectSystemValue parses that string back with StringToBytes and
 * deserializes it. Instances built from any Context of the app open the same file, so they see the
 * same values.
 */
package com.dorrorel.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SystemConfig {

    SharedPreferences settings;
    public String FileName = "MyApp.info";
    private Context context;

    public SystemConfig(Context context)// 传递参数,当前的上下文
    {
        // Mode 0 is Context.MODE_PRIVATE.
        this.settings = context.getSharedPreferences(FileName, 0);
        this.context = context;
    }

    /**
     * 设置软件基础信息
     */
    public void setSystemValue(String name, String value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public void setSystemValue(String name, int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, value);
        editor.commit();
    }


    public void setSystemValue(String name, boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    public void setSystemValue(String name, float value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(name, value);
        editor.commit();
    }

    /**
     * obj must be Serializable. Otherwise writeObject throws, the exception is printed and nothing
     * is stored under name.
     */
    public void setObjectSystemValue(String name, Object obj){
        try{
            SharedPreferences.Editor editor = settings.edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String str = bytesToHexString(baos.toByteArray());
            editor.putString(name, str);
            editor.commit();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void setBaseUrlInfo(String name, String value){

    }

    public void setLocationAddress(String key, String value){

    }

    /**
     * The overload is chosen by the static type of the default, so getSystemValue("lang", 0) reads
     * an int. A value saved under name with another type makes SharedPreferences throw
     * ClassCastException.
     */
    public float getSystemValue(String name, float floatValue){
        return settings.getFloat(name, floatValue);
    }

    public long getSystemValue(String name, long longValue){
        return settings.getLong(name, longValue);
    }

    public String getSystemValue(String name, String stringValue){
        return settings.getString(name, stringValue);
    }

    public int getSystemValue(String name, int intValue){
        int currentValue = settings.getInt(name, intValue);
        return currentValue;
    }

    public boolean getSystemValue(String name, boolean boolValue){
        return settings.getBoolean(name, boolValue);
    }

    /**
     * Returns null when name is absent, when its text is empty, or when deserialization fails with
     * one of the caught exceptions, including a class that can no longer be loaded.
     */
    public Object getObjectSystemValue(String name){
        try{
            if(settings.contains(name)){
                String str = settings.getString(name, "");
                if(TextUtils.isEmpty(str))
                    return null;
                byte[] data = StringToBytes(str);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                ObjectInputStream ois = new ObjectInputStream(bais);
                Object obj = ois.readObject();
                return obj;
            }
        }catch(StreamCorruptedException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(ClassNotFoundException e){
            e.printStackTrace();
        }
        return null;
    }

    public void removeSystemValue(String name){
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(name);
        editor.commit();
    }

    private void loadGlobalAppInfo(){
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();

    }
    public void loadAll(){

        loadGlobalAppInfo();

    }

    /**
     * Writes two uppercase hex digits per byte, e.g. {10, -1} becomes "0AFF". Null input gives
     * null, and an empty array gives "".
     */
    public static String bytesToHexString(byte[] src)
    {
        if (src == null)
        {
            return null;
        }
        if (src.length == 0)
        {
            return "";
        }

        StringBuffer buf = new StringBuffer(src.length);

        for (int i = 0; i < src.length; i++)
        {
            // Masking with 0xff turns a negative byte into 0..255, so -1 prints as "ff" rather
            // than a sign-extended int.
            String hex = Integer.toHexString(src[i] & 0xff);
            // toHexString drops the leading zero, so 10 gives "a" and needs a '0' prefix to keep
            // two digits per byte.
            if (hex.length() < 2)
            {
                buf.append('0');
            }
            buf.append(hex.toUpperCase());
        }

        return buf.toString();
    }

    /**
     * Reverses bytesToHexString. It accepts either letter case and surrounding whitespace, and
     * returns null for an odd length or any non-hex character.
     */
    public static byte[] StringToBytes(String s)
    {
        s = s.toUpperCase().trim();
        if (s.length() % 2 != 0)
        {
            return null;
        }

        byte[] bytes = new byte[s.length() / 2];

        // Each pass consumes two characters, because i is also incremented inside the body. The
        // second index is odd, so i / 2 gives the byte position: i = 1 fills bytes[0] and i = 3
        // fills bytes[1].
        for (int i = 0; i < s.length(); i++)
        {
            int bit;

            int highBit = s.charAt(i);
            if (highBit >= '0' && highBit <= '9')
            {
                highBit -= 0x30;
            }
            else if (highBit >= 'A' && highBit <= 'F')
            {
                // Subtracting 0x41 - 0x0a (55) maps 'A' (65) to 10 through 'F' (70) to 15.
                highBit -= (0x41 - 0x0a);
            }
            else
            {
                return null;
            }

            highBit <<= 4;

            i++;
            int lowBit = s.charAt(i);
            if (lowBit >= '0' && lowBit <= '9')
            {
                lowBit -= 0x30;
            }
            else if (lowBit >= 'A' && lowBit <= 'F')
            {
                lowBit -= (0x41 - 0x0a);
            }
            else
            {
                return null;
            }

            // For "FF", 15 << 4 is 240, plus 15 is 255, which the byte cast stores as -1.
            bit = highBit + lowBit;
            bytes[i / 2] = (byte) bit;
        }
        return bytes;
    }
}
