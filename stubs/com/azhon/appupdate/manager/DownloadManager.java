package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for AppUpdate's (com.azhon.appupdate, not served by Maven Central) DownloadManager:
 * download() with a version code set offers the update when it is newer than the installed one
 * (a dialog with the version name and description; no cancel when the upgrade is forced), without
 * one it downloads at once. The download fetches the APK from apkUrl into the app's files directory
 * under apkName, on a background thread. It starts no installer.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private Context context;
    private String apkName = "update.apk";
    private String apkUrl;
    private int smallIcon;
    private boolean showNewerToast;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private int apkVersionCode = Integer.MIN_VALUE;
    private String apkVersionName;
    private String apkDescription;
    private volatile boolean downloading;

    /** The context of the last getInstance call: the offer dialog shows on it. */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        instance.context = context;
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    /**
     * The file the APK is written to.
     */
    public File getApkFile() {
        return new File(context.getFilesDir(), apkName);
    }

    public void download() {
        if (apkUrl == null || downloading) {
            return;
        }
        if (apkVersionCode == Integer.MIN_VALUE) {
            fetch();
            return;
        }
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            installed = 0;
        }
        if (apkVersionCode <= installed) {
            return;
        }
        AlertDialog.Builder offer = new AlertDialog.Builder(context)
                .setTitle(apkVersionName)
                .setMessage(apkDescription)
                .setCancelable(!configuration.isForcedUpgrade())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> fetch());
        if (!configuration.isForcedUpgrade()) {
            offer.setNegativeButton(android.R.string.cancel, null);
        }
        offer.show();
    }

    private void fetch() {
        downloading = true;
        final String url = apkUrl;
        final File target = getApkFile();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                if (configuration.isEnableLog()) {
                    Log.d("AppUpdate", "downloaded " + apkVersionName + " to " + target);
                }
            } catch (Exception e) {
                target.delete();
                Log.e("AppUpdate", "download failed: " + url, e);
            } finally {
                downloading = false;
            }
        }, "apk-download").start();
    }
}
