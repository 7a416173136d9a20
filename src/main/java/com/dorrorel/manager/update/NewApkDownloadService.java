/*
 * Downloads and installs an app update from a background service. onStartCommand registers a
 * receiver for the Configs.DOWNLOAD_APK_UPDATE_RECEIVER broadcast. When that broadcast arrives
 * with a "download_url" extra, downloadAPK deletes any old Merchant.apk, queues the download with
 * the system DownloadManager into download/almas, and listens for download-complete broadcasts. On
 * completion the task's status is queried, and a successful file is installed only if its package
 * name and signatures match the running app. onDestroy unregisters both receivers.
 */
package com.dorrorel.manager.update;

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
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.dorrorel.manager.model.Configs;
import com.dorrorel.manager.utils.L;

import java.io.File;
import java.util.Arrays;

public class NewApkDownloadService extends Service {
    public   static boolean isDownloading=false;

    /**
     * Set from DownloadManager.enqueue in downloadAPK; checkDownloadStatus filters on this id.
     */
    private long mTaskId=444;
    private DownloadManager downloadManager;

    private String versionName = "Merchant.apk";
    /**
     * path plus versionName must name the same file as the destination given to
     * setDestinationInExternalPublicDir, because the finished file is reopened from path +
     * versionName and not from the download record.
     */
    private String path = Environment.getExternalStorageDirectory() + "/download/almas/";

    private void downloadAPK(String versionurl) {

        L.xirin("downloadAPK");
        DownloadManager.Request  request = new DownloadManager.Request(Uri.parse(versionurl));
        // 漫游时不允许下载
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is guessed from the URL's file extension. An extension the map does not
        // know gives null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionurl));
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        // 删除旧的安装包
        File target = new File(path + versionName);
        // Removes an older package at the target path first, so the new download can take the
        // exact name that the install step later reads.
        if(target.exists()){
            //存在
            L.xirin("file exists");
            deleteAllApk(target);
        }else{
            L.xirin("file not exists");
        }
        L.xirin(versionurl+"versionurl"+"   url");

        // 下载到sdcard的download/almas目录下，保存任务id，在接收者里面要用
        request.setDestinationInExternalPublicDir("/download/almas/", versionName);
        downloadManager  = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns at once. The download goes on in the system service, and its end is
        // announced by ACTION_DOWNLOAD_COMPLETE.
        mTaskId = downloadManager.enqueue(request);
        // Registered after enqueue, so mTaskId already holds the new task's id when the completion
        // broadcast is handled.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    private void deleteAllApk(File file) {
        // Deletes only the single file it is given.
        file.delete();
    }
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId); //筛选下载任务，传入任务ID，可变参数
        Cursor c = downloadManager.query(query);
        // An empty cursor, as when no task matches mTaskId, skips all status handling and only
        // closes the cursor.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    L.xirin(">>>下载暂停");
                case DownloadManager.STATUS_PENDING:
                    L.xirin(">>>下载延迟");
                case DownloadManager.STATUS_RUNNING:
                    L.xirin(">>>正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    L.xirin(">>>下载完成");
                    // On success the file is built from the fixed path rather than the local URI
                    // in the download record, and then passed to installAPKs.
                    String filenames=path +versionName;
                    File apkFile =new File(filenames);

                    installAPKs(apkFile);
                    break;
                case DownloadManager.STATUS_FAILED:
                    L.xirin(">>>下载失败");
                    break;
            }
        }
        c.close();
    }
    /**
     * The broadcast's own download id is not read; the status of mTaskId is queried instead.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };
    protected void installAPK(File file) {
        L.xirin("installAPK");
        if (!file.exists()) return;
        if (!isSignedLikeThisApp(file)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        //由于没有在Activity环境下启动Activity,设置下面的标签
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }





    protected void installAPKs(File file) {
        Uri fileUri;
        if (!file.exists()) return;
        if (!isSignedLikeThisApp(file)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // From Android M on, the file is exposed through the com.dorrorel.manager.provider
        // FileProvider, with a read grant so the installer can open it. Older versions get a plain
        // file Uri.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fileUri = FileProvider.getUriForFile(this, "com.dorrorel.manager.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(fileUri);
        // ACTION_INSTALL_PACKAGE replaces the ACTION_VIEW set in the constructor, and only the
        // data Uri is set, with no MIME type.
        intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
        startActivity(intent);
    }
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = getPackageManager();
        // Reads the archive's package name and signatures. A null result means the file could not
        // be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            L.xirin("apk package or signature mismatch");
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element, so the same
            // signers must appear in the same order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing installed package counts as a mismatch, so nothing is installed.
            return false;
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
    @Override
    public void onDestroy() {
        // A receiver that was never registered, because no start command or no download request
        // came in, makes unregisterReceiver throw IllegalArgumentException. Each call is guarded
        // on its own, so the other receiver is still released.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 未注册
        }
        try {
            unregisterReceiver(startApkDownloadReceiver);
        } catch (IllegalArgumentException e) {
            // 未注册
        }
        super.onDestroy();
    }
    @Override
    public boolean stopService(Intent name) {
        // Unregisters both receivers before stopping the service named by the intent.
        unregisterReceiver(receiver);
        unregisterReceiver(startApkDownloadReceiver);
        return super.stopService(name);
    }

    @Override
    public ComponentName startService(Intent service) {
        L.xirin("startService");
        return super.startService(service);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.xirin("onStartCommand");
        // Each start command registers the start receiver for the update broadcast.
        registerReceiver(startApkDownloadReceiver, new IntentFilter(Configs.DOWNLOAD_APK_UPDATE_RECEIVER));
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * 开始下载广播
     */
    private BroadcastReceiver startApkDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.xirin("startApkDownloadReceiver");
            String download_url = intent.getStringExtra("download_url");
            // Each broadcast received starts a new download through downloadAPK.
            downloadAPK(download_url);
        }
    };
}
