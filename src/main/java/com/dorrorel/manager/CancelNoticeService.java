package com.dorrorel.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

public class CancelNoticeService extends Service
{

    private PowerManager.WakeLock wakeLock;

    public CancelNoticeService()
    {
        wakeLock = null;
    }

    public void onCreate()
    {
        wakeLock = ((PowerManager)getSystemService("power")).newWakeLock(1, com.dorrorel.manager.CancelNoticeService.class.getName());
        wakeLock.acquire();
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(android.os.Build.VERSION.SDK_INT > 18)
        {
            android.app.Notification.Builder builder = new android.app.Notification.Builder(this);
            builder.setSmallIcon(R.drawable.logo);
            if(android.os.Build.VERSION.SDK_INT >= 26)
            {
                if(android.os.Build.VERSION.SDK_INT >= 26)
                {
                    NotificationManager notificationManager = (NotificationManager)getSystemService("notification");
                    NotificationChannel notificationChannel = new NotificationChannel("back-service", "\u540E\u53F0\u670D\u52A1", 1);
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                builder.setChannelId("back-service");
            }
            startForeground(0x64, builder.build());
            // Drop the foreground notification again after a short delay and stop the service.
            (new Thread(new Runnable() {

                public void run()
                {
                    SystemClock.sleep(1000L);
                    stopForeground(true);
                    ((NotificationManager)getSystemService("notification")).cancel(0x64);
                    stopSelf();
                }

            })).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy()
    {
        if(wakeLock != null)
        {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
