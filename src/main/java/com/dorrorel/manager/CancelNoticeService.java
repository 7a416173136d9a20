package com.dorrorel.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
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
        wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, CancelNoticeService.class.getName());
        wakeLock.acquire();
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            android.app.Notification.Builder builder = new android.app.Notification.Builder(this);
            builder.setSmallIcon(R.drawable.logo);
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            {
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                {
                    NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel notificationChannel = new NotificationChannel("back-service", "\u540E\u53F0\u670D\u52A1", NotificationManager.IMPORTANCE_MIN);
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
                    ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0x64);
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
