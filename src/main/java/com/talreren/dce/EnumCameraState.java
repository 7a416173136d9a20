package com.talreren.dce;

/**
 * The state of the camera.
 *
 * @see CameraEnhancer#getCameraState()
 */
public enum EnumCameraState {
    OPENING,
    OPENED,
    CLOSING,
    CLOSED
}
