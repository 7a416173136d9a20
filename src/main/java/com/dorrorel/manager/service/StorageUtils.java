package com.dorrorel.manager.service;

import android.content.Context;

import java.io.File;

/**
 * Where UpdateDownloaderService keeps the downloaded APK: the app's external cache directory, or
 * its internal one when no external storage is mounted.
 */
public class StorageUtils {
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
