package com.talreren.core;

/**
 * Thrown by the image conversions, with the error code of the failure.
 */
public class CoreException extends Exception {
    public int errorCode;

    public CoreException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
