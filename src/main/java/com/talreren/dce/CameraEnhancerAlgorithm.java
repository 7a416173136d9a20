package com.talreren.dce;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Frame analysis of the camera enhancer (sharpness, and whether a target is small enough to zoom
 * in on) and its licence queries. No licence can be had here, so both queries answer NO_LICENSE:
 * frames still flow, and the licensed features (focus filters, fast mode, auto zoom, smart torch)
 * stay off.
 */
class CameraEnhancerAlgorithm {
    static final int NO_LICENSE = -20000;
    /**
     * Luma step between samples 8 px apart that counts as an edge.
     */
    private static final int EDGE_STEP = 40;
    private byte[] mData;
    private int mWidth, mHeight, mStride;

    /**
     * There is no licence to look up with these, so nothing is kept.
     */
    static void setArg(String workDir, String license, String deviceId, String packageName, CameraLicenseUtil licenseUtil) {
    }

    int NativeIsValidLicense() {
        return NO_LICENSE;
    }

    int NativeIsValidLocalLicense() {
        return NO_LICENSE;
    }

    /**
     * Keeps the Y plane of the current frame for the analysis below.
     */
    int setCurFrameData(byte[] data, int width, int height, int stride, int frameId) {
        mData = data;
        mWidth = width;
        mHeight = height;
        mStride = stride;
        return 0;
    }

    /**
     * Mean luma step between neighbouring pixels of every 8th row: a blurred frame scores low.
     */
    float getSharpness() {
        if (mData == null) return 0;
        long sum = 0;
        int count = 0;
        for (int y = 0; y < mHeight; y += 8) {
            for (int x = 1; x < mWidth; x += 4) {
                sum += Math.abs(luma(x, y) - luma(x - 1, y));
                count++;
            }
        }
        return count == 0 ? 0 : (float) sum / count;
    }

    /**
     * True when the current frame has edges and they all lie in a box under a third of the frame
     * on both sides, that is a small target worth zooming in on.
     */
    boolean isNeedZoom(int width, int height) {
        if (mData == null) return false;
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < Math.min(height, mHeight); y += 8) {
            for (int x = 8; x < Math.min(width, mWidth); x += 8) {
                if (Math.abs(luma(x, y) - luma(x - 8, y)) > EDGE_STEP) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return right >= 0 && (right - left) * 3 < width && (bottom - top) * 3 < height;
    }

    private int luma(int x, int y) {
        return mData[y * mStride + x] & 0xff;
    }

    /**
     * @return 0, or -10005 when the JSON does not parse.
     */
    int LoadParamJsonString(String json) {
        try {
            new JSONObject(json);
            return 0;
        } catch (JSONException e) {
            return -10005;
        }
    }

    /**
     * @return 0, -10004 when the file cannot be read, or -10005 when it does not parse.
     */
    int loadParamJson(String path) {
        try (FileInputStream fis = new FileInputStream(path)) {
            byte[] buffer = new byte[fis.available()];
            int length = fis.read(buffer);
            return LoadParamJsonString(new String(buffer, 0, Math.max(length, 0), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return -10004;
        }
    }
}
