package com.talreren.dce;

/**
 * Receives the encoded photo of takePhoto, or an empty array when the capture failed.
 */
public interface DCEPhotoListener {
    void photoOutputCallback(byte[] photo);
}
