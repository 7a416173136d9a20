package com.talreren.dce;

/**
 * Resolution levels for CameraEnhancer.setResolution. AUTO takes the largest size up to 1080P.
 */
public enum EnumResolution {
    RESOLUTION_AUTO,
    RESOLUTION_480P,
    RESOLUTION_720P,
    RESOLUTION_1080P,
    RESOLUTION_2K,
    RESOLUTION_4K
}
