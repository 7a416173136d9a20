package com.talreren.dce;

/**
 * Receives every camera frame, with the time it was handed out in milliseconds.
 *
 * @see CameraEnhancer#addListener(DCEFrameListener)
 */
public interface DCEFrameListener {
    void frameOutputCallback(DCEFrame frame, long timestamp);
}
