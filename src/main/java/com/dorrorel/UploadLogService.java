/*
 * Uploads log files in the background after starting with an UploadConfig in its "config" extra.
 * It sends every file in logDir whose path ends with fileExtention as a multipart POST that
 * includes the tag. A file counts as sent only when the response body contains "success". It is
 * then renamed with an ".uploaded" suffix. For example, "crash_a.txt" becomes
 * "crash_a.txt.uploaded" and no longer matches ".txt" on the next run.
 */
package com.dorrorel;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadLogService extends IntentService {

    private static final String TAG= "UploadLogService" ;

    public UploadLogService() {
        // IntentService subclasses need a no-argument constructor so the system can create them
        // from the Intent.
        super("upload crash");
        Log.d(TAG, "oncreate-----");
    }

    public UploadLogService(String name) {
        super(name);
        Log.d(TAG, "UploadLogService-----");


    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // A missing config is only logged. Reading its fields next then throws inside the try and
        // is caught below.
        UploadConfig config = (UploadConfig) intent.getSerializableExtra("config");
        if (config == null) Log.d(TAG, "config is error");
        try {
            File dir = new File(config.logDir);
            if (dir.exists()) {
                // listFiles returns null when the path is not a directory. That also throws into
                // the catch below.
                for (File fl : dir.listFiles()) {
                    if (fl.getAbsolutePath().endsWith(config.fileExtention)) {
                        if (uploadFile(fl, config)) {
                            Log.d(TAG, "移动中-----" + fl.getAbsolutePath());
                            // The result of renameTo is not checked. If the rename fails, the file
                            // keeps its suffix and is sent again on the next run.
                            fl.renameTo(
                                    new File(fl.getAbsolutePath() + ".uploaded")
                            );
                        }
                    }
                }
            } else {
                Log.d(TAG, "file not exits-----");
            }
        } catch (Exception e) {
            Log.d(TAG, "-----" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns false on any exception, such as a network error, a bad URL or a missing body. The
     * caller then leaves the file in place.
     */
    private boolean uploadFile(File fl, UploadConfig config) {
        try {
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .build();
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", fl.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"),
                                    fl))
                    .addFormDataPart("tag", config.tag)
                    .build();
            Request request = new Request.Builder()
                    .url(config.uploadURL)
                    .method("POST", body)

                    .build();
            Response response = client.newCall(request).execute();
            String responsData = response.body().string();
            // Checks only for a substring, so any body containing "success" passes, for example
            // {"status":"success"}.
            return Objects.requireNonNull(responsData).contains("success");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "oncreate -----oncreate");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy-----onDestroy");


    }
}
