/*
 * Starts UploadLogService with the UploadConfig attached as the serializable "config" extra. The
 * upload itself then runs in that service, off the caller's thread.
 */
package com.dorrorel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CrashUploader {
    /**
     * Creates the single instance lazily while holding the class lock.
     */
    public static CrashUploader getInstance() {
        synchronized (CrashUploader.class) {
            if (singleten == null) {
                singleten = new CrashUploader();
            }
            return singleten;
        }
    }

    private static CrashUploader singleten;

    private UploadConfig config;



      public void beginUpload(Context context, UploadConfig config) {
          this.config=config;
          Log.d(TAG, "开始初始化了");
          Intent intent = new Intent(context, UploadLogService.class);

          intent.putExtra("config", config);
          context.startService(intent);
      }


      private static final String TAG = "CrashUploader";



}
