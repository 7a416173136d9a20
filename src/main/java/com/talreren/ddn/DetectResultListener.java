package com.talreren.ddn;

import com.talreren.core.ImageData;

/**
 * Receives the quads the detect loop finds in each image of its image source.
 */
public interface DetectResultListener {
    /**
     * @param frameId the camera frame's id, or 0 for other image sources
     * @param image   the image detected in
     * @param results the quads found, or null when none
     */
    void detectResultCallback(int frameId, ImageData image, DetectedQuadResult[] results);
}
