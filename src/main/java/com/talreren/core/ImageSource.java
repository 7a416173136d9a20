package com.talreren.core;

/**
 * A source of images for continuous detection, such as the camera.
 */
public interface ImageSource {
    /**
     * @return the newest image, or null when none is ready
     */
    ImageData getImage();
}
