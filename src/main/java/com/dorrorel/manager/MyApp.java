package com.dorrorel.manager;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

public class MyApp extends Application
{

    public MyApp()
    {
    }

    public void onCreate()
    {
        super.onCreate();
        Log.d("MyApp", "tester --- onCreate");
        if(Build.BRAND.contains("SUNMI"))
        {
            Log.d("MyApp", "is sunmi");
            JPushInterface.setDebugMode(true);
            JCollectionAuth.setAuth(getApplicationContext(), true);
            JPushInterface.init(getApplicationContext());
        }
    }
}
