package com.dorrorel.manager;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;

public class NewApkDownloadService extends Service
{

    private DownloadManager downloadManager;
    private long mTaskId;
    public static final String DOWNLOAD_APK_UPDATE_RECEIVER = "MERCHANT.UPDATE.DOWNLOAD.APK.receiver";
    private String versionName;
    public static boolean isDownloading = false;
    private String path;
    private boolean receiverRegistered;
    private boolean startReceiverRegistered;
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            checkDownloadStatus();
        }
    };
    private BroadcastReceiver startApkDownloadReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            downloadAPK(intent.getStringExtra("download_url"));
        }
    };

    public NewApkDownloadService()
    {
        mTaskId = 444L;
        versionName = "Merchant.apk";
        path = Environment.getExternalStorageDirectory() + "/download/almas/";
    }

    private void downloadAPK(String versionUrl)
    {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionUrl));
        request.setAllowedOverRoaming(false);
        String extension = MimeTypeMap.getFileExtensionFromUrl(versionUrl);
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        File file = new File(path + versionName);
        if(file.exists())
            deleteAllApk(file);
        request.setDestinationInExternalPublicDir("/download/almas/", versionName);
        downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        mTaskId = downloadManager.enqueue(request);
        if(!receiverRegistered)
        {
            registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
    }

    private void deleteAllApk(File file)
    {
        file.delete();
    }

    private void checkDownloadStatus()
    {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);
        Cursor cursor = downloadManager.query(query);
        try
        {
        if(cursor.moveToFirst())
        {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch(status)
            {
            default:
                return;

            case DownloadManager.STATUS_FAILED:
                Log.d("elfa", ">>>\u4E0B\u8F7D\u5931\u8D25");
                return;

            case DownloadManager.STATUS_SUCCESSFUL:
                Log.d("elfa", ">>>\u4E0B\u8F7D\u5B8C\u6210");
                installAPKs(new File(path + versionName));
                return;

            case DownloadManager.STATUS_PAUSED:
                Log.d("elfa", ">>>\u4E0B\u8F7D\u6682\u505C");

            case DownloadManager.STATUS_PENDING:
                Log.d("elfa", ">>>\u4E0B\u8F7D\u5EF6\u8FDF");
                break;

            case DownloadManager.STATUS_RUNNING:
                break;
            }
            Log.d("elfa", ">>>\u6B63\u5728\u4E0B\u8F7D");
        }
        } finally
        {
            cursor.close();
        }
    }

    protected void installAPK(File file)
    {
        if(!file.exists())
        {
            return;
        } else
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
    }

    protected void installAPKs(File file)
    {
        if(!file.exists() || !isSignedLikeThisApp(file))
        {
            return;
        } else
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            android.net.Uri uri;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            {
                uri = FileProvider.getUriForFile(this, "com.dorrorel.manager.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else
            {
                uri = Uri.fromFile(file);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            startActivity(intent);
            return;
        }
    }

    private boolean isSignedLikeThisApp(File file)
    {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if(archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName))
            return false;
        try
        {
            return Arrays.equals(pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures, archive.signatures);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    private void unregisterReceivers()
    {
        if(receiverRegistered)
        {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        if(startReceiverRegistered)
        {
            unregisterReceiver(startApkDownloadReceiver);
            startReceiverRegistered = false;
        }
    }

    public boolean stopService(Intent intent)
    {
        unregisterReceivers();
        return super.stopService(intent);
    }

    public ComponentName startService(Intent intent)
    {
        return super.startService(intent);
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onDestroy()
    {
        unregisterReceivers();
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(!startReceiverRegistered)
        {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
                registerReceiver(startApkDownloadReceiver, new IntentFilter(DOWNLOAD_APK_UPDATE_RECEIVER), Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(startApkDownloadReceiver, new IntentFilter(DOWNLOAD_APK_UPDATE_RECEIVER));
            startReceiverRegistered = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
