/*
 * Lets the user choose between two interface languages and then continues to SplashActivity.
 * onCreate clears the "isFirst" flag and reads the stored "lang" code, which is 0 when nothing was
 * saved. Each click handler either stores a new code (1 or 2), applies the matching locale through
 * setLocale and restarts through refreshSelf, or, when the stored code already matches, simply
 * opens SplashActivity and finishes.
 */
package com.dorrorel.manager.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.utils.Utils;

import java.util.Locale;

public class GuideActivity extends BaseActivity {
    private SystemConfig systemConfig;
    private int lang;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        ButterKnife.bind(this);
        systemConfig=new SystemConfig(this);
        // Cleared as soon as this screen is created, before any language has been picked.
        systemConfig.setSystemValue("isFirst",false);
        lang=systemConfig.getSystemValue("lang",0);
    }

    @OnClick(R.id.tv_lang_ug)
    void langUg(){
        // lang is read only once in onCreate, so a stored 0 counts as a change for both buttons.
        if (lang!=1){
            Locale locale=new Locale("ug","cn");
            systemConfig.setSystemValue("lang",1);
            setLocale(locale);
        }else{
            startActivity(new Intent(this,SplashActivity.class));
            finish();
        }
    }

    @OnClick(R.id.tv_lang_zh)
    void langZh(){
        if (lang!=2){
            systemConfig.setSystemValue("lang",2);
            setLocale(Locale.SIMPLIFIED_CHINESE);
        }else{
            startActivity(new Intent(this,SplashActivity.class));
            finish();
        }
    }

    public void setLocale(Locale locale) {
        L.xirin("langggg"+systemConfig.getSystemValue("lang",0));
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        // Updates the app's Resources so views inflated from now on use the new locale; the locale
        // is also handed to Utils.saveLanguageSetting.
        resources.updateConfiguration(config, dm);
        Utils.saveLanguageSetting(this,locale);
        refreshSelf();
    }

    public void refreshSelf() {
        Intent intent = new Intent(this,SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
        // SplashActivity starts fresh under the new configuration.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The flag is written after the restart is requested but before this activity finishes.
        systemConfig.setSystemValue("isChangeLang",true);
        finish();
    }
}
