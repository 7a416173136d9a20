/*
 * Picks a path for a new camera photo or video. It uses an "image" folder on external storage when
 * that storage is mounted, and otherwise the same folder under the app's internal files directory.
 * Only the folder is created here; the media file itself is just named, and the caller writes it.
 */
package com.dorrorel.manager.tools;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CarameHelper {
    private Context mContext;
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;

    public CarameHelper(Context context){
        mContext =context;
    }


    public Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        // A null from getOutputMediaFile, caused by a folder that could not be made or an unknown
        // type, comes back as a null Uri rather than an exception.
        return file == null ? null : Uri.fromFile(file);
    }

    public File getOutputMediaFile(int type) {

        File mediaStorageDir;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            mediaStorageDir =new File(Environment.getExternalStorageDirectory(), "image");
        }else {
            //直接存到应用程序的文件目录下
            mediaStorageDir =new File(mContext.getFilesDir(),"image");
        }


        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            // Names use the pattern yyyyMMdd_HHmmss, so two image requests made in the same second
            // get the same path.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +"IMG_"+ timeStamp + ".png");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +"VID_"+ timeStamp + ".mp4");
        } else {
            // Any type other than MEDIA_TYPE_IMAGE (0) or MEDIA_TYPE_VIDEO (1) gets null, even
            // though the folder may already have been created above.
            return null;
        }

        return mediaFile;
    }

}
