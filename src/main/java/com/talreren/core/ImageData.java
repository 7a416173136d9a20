package com.talreren.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * An image buffer: bytes in the pixel format given by format (3 NV21, 10 RGBA and the others
 * ImageUtil reads), stride bytes per row, and the clockwise rotation in degrees that shows it
 * upright.
 */
public class ImageData {
    public byte[] bytes;
    public int width;
    public int height;
    public int stride;
    public int format;
    public int orientation;

    /**
     * Converts the buffer through ImageUtil and turns it clockwise by orientation, so the bitmap
     * shows upright.
     */
    public Bitmap toBitmap() throws CoreException {
        Bitmap bitmap = ImageUtil.ImgToBitmap(this);
        if (bitmap == null || orientation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
