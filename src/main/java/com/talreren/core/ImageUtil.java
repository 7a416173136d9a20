/*
 * Converts a raw image buffer tagged with a numeric format code into an Android Bitmap.
 * ImgToBitmap dispatches by code: packed one-bit rows are expanded to four-byte pixels, three-byte
 * pixels are widened with an optional swap of the first and third bytes, four- and eight-byte
 * pixels are copied directly, and YUV data goes through the RenderScript YuvToRGB intrinsic after
 * cropping to even sizes and padding. For byte-packed formats, the bitmap width is stride divided
 * by bytes per pixel. The YUV path writes its cropped sizes and bytes back into the caller's
 * ImageData.
 */
package com.talreren.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A util class to convert byte data to bitmap
 */
class ImageUtil {

    /**
     * converts ImageData to bitmap
     * @param imgData ImageData
     * @return Bitmap, or null for an unknown format
     */
    public static Bitmap ImgToBitmap(ImageData imgData) throws CoreException{
        if(imgData == null) return null;
        Bitmap rst = null;
        // Codes 4, 5, 8 and 11 throw; any unlisted code falls through with rst still null.
        switch (imgData.format){
            case 0:
            case 1:
                rst = binaryImgDataToBitmap(imgData);
                break;
            case 6:
                rst = rgb24ToBitmap(imgData, true);
                break;
            case 7:
            case 10:
                rst = argb32ToBitmap(imgData);
                break;
            case 9:
                rst = argb64ToBitmap(imgData);
                break;
            case 2:
            case 3:
                rst = yuvToBitmap(imgData);
                break;
            case 12:
                rst = rgb24ToBitmap(imgData, false);
                break;
            case 4:
            case 5:
            case 8:
            case 11:
                throw new CoreException(-10007, "This Format is not support yet");
        }

        return rst;
    }

    /**
     * Binary image bytes data to bitmap
     * @param imgData ImageData
     * @return Bitmap
     */
    private static Bitmap binaryImgDataToBitmap(ImageData imgData) {
        if(imgData == null || imgData.bytes == null){
            return null;
        }
        // copyPixelsFromBuffer copies bytes as they are, so the array must hold width*height
        // four-byte pixels in the bitmap's memory order.
        Bitmap rtnBm = Bitmap.createBitmap(imgData.width,imgData.height, Bitmap.Config.ARGB_8888);
        ByteBuffer aByteBuffer = ByteBuffer.wrap(binaryToArgb(imgData.bytes, imgData.width, imgData.height, imgData.stride));
        rtnBm.copyPixelsFromBuffer(aByteBuffer);
        return rtnBm;
    }

    /**
     * bit data to ARGB format
     * @param data byte[]
     * @param width int
     * @param height int
     * @param stride int
     * @return byte[]
     */
    private static byte[] binaryToArgb(byte[] data, int width, int height, int stride) {
        // Each input byte yields eight pixels, most significant bit first. A pixel is written only
        // when its bit position within a row of stride*8 bits is below width, which skips row
        // padding. Example: width 10 and stride 2 give 16 positions per row; positions 0 to 9 are
        // written and 10 to 15 skipped.
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < 8; j++) {
                byte pixel = (byte) (((data[i] & (0x1 << (7 - j))) == 0)?0x0:0xFF);
                if ((i * 8 * 4 + j * 4) % (stride * 8 * 4) < width * 4) {
                    // putInt writes big-endian, so the bytes come out as pixel, pixel, pixel,
                    // 0xFF: white for a set bit and black for a clear one, always opaque.
                    buffer.putInt((pixel << 24) | (pixel << 16) | (pixel<<8) | 0xFF);
                }
            }
        }
        return buffer.array();
    }

    /**
     * YUV ImageData to Bitmap
     * @param imgData ImageData
     * @return Bitmap
     */
    private static Bitmap yuvToBitmap(ImageData imgData){
        // Below API 17 this returns null. The RenderScript context uses the Application obtained
        // by reflection, and both normal return paths destroy the objects created up to that
        // point.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            RenderScript rs = RenderScript.create(getApplication());
            ScriptIntrinsicYuvToRGB ii = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
            // Crop odd width and height down to even values.
            if (imgData.stride % 2 == 1 || imgData.height % 2 == 1) {
                Rect cropRect = new Rect(0, 0, imgData.stride - (imgData.stride % 2), imgData.height - (imgData.height % 2));
                // Data shorter than stride*height*3/2-1 is treated as luma only; otherwise luma
                // and chroma are cropped. Example: stride 641 and height 481 crop to 640x480.
                if(imgData.bytes.length < imgData.stride * (imgData.height) * 3 / 2 - 1) {
                    imgData.bytes = cropYData(imgData.bytes, imgData.stride, imgData.height, cropRect);
                }else{
                    imgData.bytes = cropYUVData(imgData.bytes, imgData.stride, imgData.height, cropRect);
                }

                // Shrinks the caller's ImageData sizes to match the cropped bytes; width is evened
                // separately because the crop used stride.
                imgData.height -= imgData.height % 2;
                imgData.stride -= imgData.stride % 2;
                imgData.width -= imgData.width % 2;
                // cropYUVData returns null for an empty crop, e.g. stride 1 gives a zero-width
                // rectangle.
                if (imgData.bytes == null) {
                    ii.destroy();
                    rs.destroy();
                    return null;
                }
            }
            // pad data shorter than the expected YUV size with 127
            if (imgData.bytes.length < imgData.stride * (imgData.height) * 3 / 2 - 1) {
                // Example: stride 4 and height 2 expect 11 bytes, so 8 bytes of luma get 3 bytes
                // of 127 appended.
                byte[] data = new byte[imgData.stride * (imgData.height) * 3 / 2 - 1];
                byte[] padding = new byte[imgData.stride * (imgData.height) * 3 / 2 - 1 - imgData.bytes.length];
                Arrays.fill(padding, (byte)127);
                System.arraycopy(imgData.bytes, 0, data, 0, imgData.bytes.length);
                System.arraycopy(padding,0, data, imgData.bytes.length, padding.length);
                imgData.bytes = data;
            }

            Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs)).setX(imgData.bytes.length);
            Allocation in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

            Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(imgData.stride).setY(imgData.height);
            Allocation out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);

            in.copyFrom(imgData.bytes);

            ii.setInput(in);
            ii.forEach(out);

            // The bitmap is stride pixels wide, so any columns between width and stride appear in
            // it.
            Bitmap bitmap = Bitmap.createBitmap(imgData.stride, imgData.height, Bitmap.Config.ARGB_8888);
            out.copyTo(bitmap);

            in.destroy();
            out.destroy();
            ii.destroy();
            rs.destroy();
            return bitmap;
        }else{
            return null;
        }
    }

    /**
     * Crop for YUV image data
     * @param data YUV bytes
     * @param stride row stride
     * @param height image height
     * @param crop crop rectangle
     * @return cropped bytes, or null for an empty crop
     */
    private static byte[] cropYUVData(byte[] data, int stride, int height, Rect crop){
        // Copies the crop's luma rows, then chroma rows at half vertical resolution taken from
        // after the stride*height luma plane, each starting at an even column. Output is luma plus
        // half of it, e.g. 640x480 gives 307200 + 153600 bytes.
        byte[] dataCropped = null;
        int cropSize = crop.width() * crop.height();
        int cropSizeUV = cropSize / 2;
        int cropSizeTotal = cropSize + cropSizeUV;

        if(cropSizeTotal != 0) {
            dataCropped = new byte[cropSizeTotal];
        }else{
            return null;
        }
        int offset = stride * (height);
        int offsetYCropped = 0;
        int offsetUVCropped = crop.width() * crop.height();

        for (int i = crop.top; i < crop.bottom; i++) {
            System.arraycopy(data, stride * i + crop.left, dataCropped, offsetYCropped + (i - crop.top) * crop.width(), crop.width() );
        }
        for (int j = crop.top / 2; j < crop.bottom / 2 && cropSizeUV > 0; j++) {
            if(j < crop.bottom / 2 - 1) {
                System.arraycopy(data, stride * j + offset + crop.left - crop.left % 2, dataCropped, offsetUVCropped + (j - (crop.top / 2)) * crop.width() , crop.width() );
            }else{
                int length = crop.width();
                // With an odd crop height, the last chroma row copies only half the width.
                if(crop.height() % 2 == 1 ){
                    length = crop.width() / 2;
                }
                System.arraycopy(data, stride * j + offset + crop.left - crop.left % 2, dataCropped, offsetUVCropped + (j - (crop.top / 2)) * crop.width() , length );
            }
        }

        return dataCropped;
    }

    /**
     * Packs only the crop's luma rows, reading each from stride*i+left; the caller pads the rest
     * afterwards.
     */
    private static byte[] cropYData(byte[] data, int stride, int height, Rect crop){
        byte[] dataCropped = new byte[crop.width() * crop.height()];
        int offsetYCropped = 0;
        for (int i = crop.top; i < crop.bottom; i++) {
            System.arraycopy(data, stride * i + crop.left, dataCropped, offsetYCropped + (i - crop.top) * crop.width(), crop.width() );
        }
        return dataCropped;
    }

    /**
     * Reads the Application through reflection on ActivityThread's currentActivityThread and its
     * mInitialApplication field. Any reflection failure is printed and yields null, which is then
     * passed to RenderScript.create.
     */
    private static Application getApplication(){
        Application application = null;
        try{
            final Class<?> activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            final Field app = activityThreadClass.getDeclaredField("mInitialApplication");
            Object appThread = activityThreadClass.getMethod("currentActivityThread").invoke(null,null);
            app.setAccessible(true);
            application = (Application) app.get(appThread);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return application;
    }


    /**
     * RGB bytes data to bitmap
     * @param imgData ImageData
     * @return Bitmap
     */
    private static Bitmap rgb24ToBitmap(ImageData imgData, boolean isBGR) {
        if(imgData == null || imgData.bytes == null){
            return null;
        }
        // Each pixel is three bytes, so stride 1920 gives a bitmap 640 pixels wide.
        Bitmap rtnBm = Bitmap.createBitmap(imgData.stride / 3,imgData.height,Bitmap.Config.ARGB_8888);
        ByteBuffer aByteBuffer = ByteBuffer.wrap(rgbToArgb(imgData.bytes, isBGR));
        rtnBm.copyPixelsFromBuffer(aByteBuffer);
        return rtnBm;
    }

    /**
     * converts RGB to ARGB data
     * @param data 3-byte pixel data
     * @param isBGR whether the first and third byte of each pixel are swapped
     * @return 4-byte pixel data
     */
    private static byte[] rgbToArgb(byte[] data, boolean isBGR) {
        byte[] dst = new byte[data.length * 4 * 3];
        // Source pixel i becomes four bytes at 4*i with alpha 0xFF. With isBGR, bytes 10,20,30
        // become 30,20,10,255.
        for (int i = 0; i < data.length / 3; i++) {
            if(isBGR) {
                dst[4 * i] = data[3 * i + 2];
                dst[4 * i + 1] = data[3 * i + 1];
                dst[4 * i + 2] = data[3 * i];
            }else{
                dst[4 * i] = data[3 * i];
                dst[4 * i + 1] = data[3 * i + 1];
                dst[4 * i + 2] = data[3 * i + 2];
            }


            dst[4 * i + 3] = (byte) 0xFF;
        }
        return dst;
    }

    /**
     * ARGB image bytes data to bitmap
     * @param imgData ImageData
     * @return Bitmap
     */
    private static Bitmap argb32ToBitmap(ImageData imgData){
        if( imgData == null || imgData.bytes == null){
            return null;
        }
        // Bytes are copied unchanged, so they must already be in the bitmap's memory order; stride
        // 2560 gives a width of 640.
        Bitmap rtnBm = Bitmap.createBitmap(imgData.stride / 4,imgData.height,Bitmap.Config.ARGB_8888);
        ByteBuffer aByteBuffer = ByteBuffer.wrap(imgData.bytes);
        rtnBm.copyPixelsFromBuffer(aByteBuffer);
        return rtnBm;
    }

    /**
     * ARGB image data to Bitmap
     * @param imgData ImageData
     * @return Bitmap
     */
    private static Bitmap argb64ToBitmap(ImageData imgData){
        if( imgData == null || imgData.bytes == null){
            return null;
        }
        Bitmap rtnBm = null;
        // RGBA_F16 exists only from API 26, so earlier versions return null; each pixel takes
        // eight bytes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rtnBm = Bitmap.createBitmap(imgData.stride / 8, imgData.height, Bitmap.Config.RGBA_F16);
            ByteBuffer aByteBuffer = ByteBuffer.wrap(imgData.bytes);
            rtnBm.copyPixelsFromBuffer(aByteBuffer);
        }
        return rtnBm;
    }
}
