package com.talreren.dce;

import android.graphics.Rect;

import com.talreren.core.ImageData;

import java.util.Arrays;

/**
 * This class is the data class of frame in DCE.
 */
public class DCEFrame extends ImageData {
    private int frameId;
    private int[] strides;
    private int quality = 2;
    private Rect cropRegion = null;
    private boolean mIsCropped;

    /**
     * strides must be non-null and non-empty, because strides[0] becomes the single stride that
     * ImageData exposes.
     */
    public DCEFrame(byte[] bytes, int width, int height, int[] strides, int pixelFormat, int frameId) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.strides = strides;
        this.stride = strides[0];
        this.format = pixelFormat;
        this.frameId = frameId;

    }

    /**
     * With a null source every field keeps its default, such as quality 2 and no crop region.
     * Bytes and strides are shared with the source; only the crop region gets a new Rect.
     */
    public DCEFrame(DCEFrame dceFrame) {
        if (dceFrame != null) {
            bytes = dceFrame.bytes;
            width = dceFrame.width;
            height = dceFrame.height;
            stride = dceFrame.stride;
            orientation = dceFrame.orientation;
            format = dceFrame.format;
            strides = dceFrame.strides;
            frameId = dceFrame.frameId;
            mIsCropped = dceFrame.mIsCropped;
            quality = dceFrame.quality;
            cropRegion = dceFrame.cropRegion == null ? null : new Rect(dceFrame.cropRegion);
        }
    }

    /**
     * get the image data of frame
     *
     * @return byte array data
     */
    public byte[] getImageData() {
        return bytes;
    }

    public void setImageData(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * get the width of frame, unit: pixels
     *
     * @return width value
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * get the height of frame, unit: pixels
     *
     * @return height value
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * get the strides of frame
     *
     * @return strides value
     */
    public int[] getStrides() {
        return strides;
    }

    /**
     * Keeps stride equal to strides[0]. A null or empty array throws.
     */
    public void setStrides(int[] strides) {
        this.strides = strides;
        stride = strides[0];
    }

    /**
     * get the pixel format of frame
     *
     * @return pixelFormat value
     */
    public int getPixelFormat() {
        return format;
    }

    public void setPixelFormat(int pixelFormat) {
        this.format = pixelFormat;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public boolean getIsCropped() {
        return mIsCropped;
    }

    public void setIsCropped(boolean mIsCropped) {
        this.mIsCropped = mIsCropped;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public Rect getCropRegion() {
        return cropRegion;
    }

    public void setCropRegion(Rect cropRegion) {
        this.cropRegion = cropRegion;
    }

    /**
     * Check whether the current frame is in dark environment
     *
     * @return true: dark environment; false :not dark environment
     */
    boolean isInDarkEnvironment() {
        // Averages every 100th byte of the first width*height bytes. For example, 1280x720 gives
        // 921600 bytes, the sum is divided by 9216, and an average below 60 counts as dark.
        if (bytes == null) {
            return false;
        }
        int sampleStep = 100; // sample every 100th byte of the luminance data
        int size = width * height;
        long sum = 0;
        for (int i = 0; i < size; i += sampleStep) {
            // The & 0xff mask reads the byte as 0 to 255. Without it, values above 127 would add
            // as negatives.
            sum += (bytes[i] & 0xff);
        }
        // Integer division, so the mean is truncated before it is compared with 60.
        sum = sum / (size / sampleStep);
        return sum < 60;
    }

    @Override
    public String toString() {
        return "DCEFrame{" +
                "width=" + width +
                ", height=" + height +
                ", strides=" + Arrays.toString(strides) +
                ", frameId=" + frameId +
                ", format=" + format +
                ", quality=" + quality +
                ", orientation=" + orientation +
                ", cropRegion=" + cropRegion +
                '}';
    }
}
