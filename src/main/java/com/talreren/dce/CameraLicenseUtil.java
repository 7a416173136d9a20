package com.talreren.dce;

/**
 * Handed to CameraEnhancerAlgorithm.setArg. It holds no licence: CameraEnhancerAlgorithm reports
 * none, and the camera enhancer's licensed features stay off.
 */
class CameraLicenseUtil {
}
