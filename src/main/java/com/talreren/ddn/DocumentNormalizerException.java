package com.talreren.ddn;

/**
 * An error of the document normalizer. The native library returns it with errorCode 0 for success.
 */
public class DocumentNormalizerException extends Exception {
    public int errorCode;

    public DocumentNormalizerException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
