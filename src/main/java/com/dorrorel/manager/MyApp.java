package com.dorrorel.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import xiaofei.library.hermeseventbus.HermesEventBus;

public class MyApp extends Application
{
    private static MyApp instance;
    private final Handler publicHandler = new Handler(Looper.getMainLooper());
    private Activity currentActivity;

    public MyApp()
    {
    }

    public void onCreate()
    {
        super.onCreate();
        instance = this;
        HermesEventBus.getDefault().init(this);
        Log.d("MyApp", "tester --- onCreate");
        if(Build.BRAND.contains("SUNMI"))
        {
            Log.d("MyApp", "is sunmi");
            JPushInterface.setDebugMode(true);
            JCollectionAuth.setAuth(getApplicationContext(), true);
            JPushInterface.init(getApplicationContext());
        }
    }

    public static MyApp getInstance()
    {
        return instance;
    }

    /**
     * Posts to the main thread, for work that reaches the UI from the HTTP threads.
     */
    public Handler getPublicHandler()
    {
        return publicHandler;
    }

    public void setCurrentActivity(Activity activity)
    {
        currentActivity = activity;
    }

    public void setMainActivity(Activity activity)
    {
        currentActivity = activity;
    }

    /**
     * The server answered 401: the token is no longer valid, so the login page opens (on top of
     * the current screen when there is one).
     */
    public void showLoginPage()
    {
        Intent intent = new Intent();
        intent.setClassName(this, "com.dorrorel.manager.user.LoginActivity");
        if (currentActivity != null) {
            currentActivity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
