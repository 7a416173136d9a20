/*
 * Switches the locale that the app's resources use, and stores the chosen language code through
 * SpUtils so it can be rebuilt later. getAppLocale combines that stored code with an integer
 * "lang" setting read through SystemConfig to choose the locale to apply.
 */
package com.dorrorel.manager.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dorrorel.manager.MyApp;

import java.util.Locale;

public class Utils {
    private static final String KEY_APP_LANGUAGE = "managerLang";

    public static void changeAppLanguage(Context context, Locale locale, boolean isNeedSaveLan) {
        Resources resources = context.getResources();

        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Configuration.setLocale exists from API 17; older versions only have the public locale
        // field.
        if (Build.VERSION.SDK_INT >= 17)
        {
            config.setLocale(locale);
        }else{
            config.locale = locale;
        }

        resources.updateConfiguration(config, dm);

        if (isNeedSaveLan) {
            //保存设置语言的类型
            saveLanguageSetting(context, locale);
        }
    }

    /**
     * True when the resources' current language equals the saved code, or equals the device
     * default when nothing has been saved.
     */
    public static boolean isSameWithSetting(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.equals(getAppLanguage(context));
    }

    public static void saveLanguageSetting(Context context, Locale locale) {
        SpUtils.put(context, KEY_APP_LANGUAGE, locale.getLanguage());
    }

    public static String getAppLanguage(Context context){
        return (String) SpUtils.get(context, KEY_APP_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static Locale getAppLocale(Context context){
        String language = (String) SpUtils.get(context, Utils.KEY_APP_LANGUAGE, Locale.getDefault().getLanguage());
        SystemConfig systemConfig=new SystemConfig(MyApp.getInstance());
        L.xirin("langggggggetAppLocale"+ language);
        Locale locale;
        // With the "lang" setting at 1, a stored "zh" becomes Locale("ug", "cn"), i.e. ug_CN.
        // Otherwise the stored code is used alone, and no country is ever restored, because only
        // getLanguage was saved.
        if (systemConfig.getSystemValue("lang",0)==1) {
            if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                locale = new Locale("ug","cn");
            } else {
                locale = new Locale(language);
            }
        } else {
            locale = new Locale(language);
        }
        return locale;
    }
}
