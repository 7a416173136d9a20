package com.talreren.dce;

/**
 * Thrown by the camera enhancer and its view, with an error code such as -10038 for an invalid
 * parameter.
 */
public class CameraEnhancerException extends Exception {
    public int errorCode;

    public CameraEnhancerException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CameraEnhancerException(String message) {
        super(message);
    }
}
