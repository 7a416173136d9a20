/*
 * Writes a Bitmap as a JPEG at quality 20 to a fixed avatar.jpg in a "casher" folder on external
 * storage, and returns that file. Every call overwrites the same file. Null is returned when
 * storage is not mounted or the file cannot be opened for writing.
 */
package com.dorrorel.manager.tools;

import android.graphics.Bitmap;
import android.os.Environment;

import com.dorrorel.manager.utils.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadPicUtils {

    /**
     * 将图片压缩保存到文件中
     * 创建路径目录
     */
    public File setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return null;
        }
        FileOutputStream stream = null;
        String path =  Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"casher";
        File dir =  new File(path);
        if (!dir.exists()) {
            // If the folder still does not exist after this, the FileOutputStream below throws
            // FileNotFoundException and the method returns null.
            dir.mkdir();
        }
        File  _file = new File(dir,"avatar.jpg");
        L.xirin("path: " + _file.getAbsolutePath());
        //图像保存到文件中
        try {
            stream = new FileOutputStream(_file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and failure paths. Errors from flush or close are only
            // printed, so a file is still returned after a successful open.
            try {
                if (stream!=null){
                    stream.flush();
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return _file;
    }
}
