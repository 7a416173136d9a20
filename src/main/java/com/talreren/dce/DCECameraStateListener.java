package com.talreren.dce;

/**
 * Receives the camera state whenever CameraX reports a change.
 *
 * @see CameraEnhancer#setCameraStateListener(DCECameraStateListener)
 */
public interface DCECameraStateListener {
    void stateChangeCallback(EnumCameraState state);
}
