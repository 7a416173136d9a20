package com.dorrorel.manager.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.dorrorel.manager.R;
import com.dorrorel.manager.utils.L;
import com.dorrorel.view.UyTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateDownloaderService extends IntentService {
    private static final int BUFFER_SIZE = 10 * 1024;
    private final static String TAG = "UpdateDownloaderService";
    public static final int NOTICE_ID_TYPE_0 = R.string.app_name;
    public static final String ACTION_CLOSE_NOTICE = "cn.campusapp.action.closenotice";
    public static final String NOTICE_ID_KEY = "NOTICE_ID";
    private NotificationCompat.Builder builder;
    private Notification notification;
    private static volatile boolean running;
    private BroadcastReceiver receiver;

    public UpdateDownloaderService() {
        super("UpdateDownloaderService");
    }

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean running) {
        UpdateDownloaderService.running = running;
    }

    public static Bitmap getFontBitmap(Context context, String text) {
        int pxSize = convertDiptoPix(context,11);
        int pandding = pxSize / 9;
        Paint paint = new Paint();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "UkijTuzTom.ttf");
        paint.setAntiAlias(true);
        paint.setTypeface(font);
        paint.setColor(Color.GRAY);
        paint.setTextSize(pxSize);
        int width = (int) (paint.measureText(text) + pandding * 2);
        int height = (int) (pxSize / 0.75);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, pandding, pxSize * 1.0f, paint);
        return bitmap;
    }

    public static int convertDiptoPix(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (running) {
            return;
        }
        initNotification();
        initBroadCast();
        String url = intent.getStringExtra("url");
        running = true;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            long length = conn.getContentLength();
            long downloadedLength = 0;
            is = conn.getInputStream();
            File dir = StorageUtils.getCacheDirectory(this);
            String apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
            File file = new File(dir, apkName);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            int newProgress = 0;
            int oldProgress = 0;
            int bufferReadCount = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((bufferReadCount = is.read(buffer)) != -1) {
                if (!running) {
                    fos.close();
                    is.close();
                    L.alimjan("出错了 在这儿退出下载");
                    break;
                }
                downloadedLength += bufferReadCount;
                fos.write(buffer, 0, bufferReadCount);
                newProgress = length > 0 ? (int) ((downloadedLength * 100) / length) : 0;
                if (newProgress != oldProgress) {
                    updateProgress(newProgress);
                }
                oldProgress = newProgress;
            }
            if (running) {
                installAPk(file);
                NotificationManager manage = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
                manage.cancel(NOTICE_ID_TYPE_0);
            } else {
                L.alimjan("没能安装");
                NotificationManager manage = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
                manage.cancel(NOTICE_ID_TYPE_0);
            }
        } catch (Exception e) {
            Log.e(TAG, "download apk file error" + e.toString());
            clearNotification(getApplicationContext(), NOTICE_ID_TYPE_0);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        try {
            running = false;
            if (receiver != null) {
                getApplicationContext().unregisterReceiver(receiver);
            }
            L.alimjan("广播被暂停了");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int code = intent.getIntExtra(NOTICE_ID_KEY, -1);
                if (code != -1) {
                    clearNotification(context, code);
                    running = false;
                    L.alimjan("收到广播了被暂停了");
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CLOSE_NOTICE);
        getApplicationContext().registerReceiver(receiver, filter);
    }


    private void initNotification() {
        sendResidentNoticeType0(getApplicationContext(), R.mipmap.ic_launcher);
    }

    private void updateProgress(int progress) {
        L.alimjan("proggress--dev" + progress);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        notification.contentView.setProgressBar(R.id.progressBar4, 100, progress, false);
        notification.contentView.setImageViewBitmap(R.id.content_tv, getDrawable(getApplicationContext(), getString(R.string.android_auto_update_download_progress, progress)));
        NotificationManager mY = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
        mY.notify(NOTICE_ID_TYPE_0, notification);
    }

    /*
     * 安装APK文件
     */
    private void installAPk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            String[] command = {"chmod", "644", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
        } catch (IOException e) {
        }
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void sendResidentNoticeType0(Context context, @DrawableRes int iconRes) {
        builder = new NotificationCompat.Builder(context);
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notifi_view_app_update);
        remoteViews.setTextViewText(R.id.time_tv, getTime());
        remoteViews.setImageViewResource(R.id.icon_iv, R.mipmap.ic_launcher);
        remoteViews.setInt(R.id.close_iv, "setColorFilter", getIconColor());
        int requestCode = (int) SystemClock.uptimeMillis();
        Intent closeIntent = new Intent(ACTION_CLOSE_NOTICE);
        closeIntent.putExtra(NOTICE_ID_KEY, NOTICE_ID_TYPE_0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.close_iv, pendingIntent);

        builder.setSmallIcon(R.mipmap.ic_launcher);
        notification = builder.build();
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
            notification.bigContentView = remoteViews;
        }
        notification.contentView = remoteViews;
        NotificationManager manage = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manage.notify(NOTICE_ID_TYPE_0, notification);
    }

    public int getIconColor() {
        return Color.parseColor("#999999");
    }

    private String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    public void clearNotification(Context context, int code) {
        NotificationManager manage = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manage.cancel(code);
    }


    //把文字绘制成 Bitmap
    public Bitmap getDrawable(Context context, String text) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            return getFontBitmap(context, text);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.uytext_view, null);
            UyTextView layout = (UyTextView) v.findViewById(R.id.uytxt);
            layout.setText(text);
            int spec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            layout.measure(spec, spec);
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            Bitmap returnedBitmap = Bitmap.createBitmap(layout.getWidth(),
                    layout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            canvas.translate(-layout.getScrollX(), -layout.getScrollY());
            layout.draw(canvas);
            layout.setDrawingCacheEnabled(true);
            Bitmap cacheBmp = layout.getDrawingCache();
            Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
            layout.destroyDrawingCache();
            return viewBmp;
        }
    }

}
