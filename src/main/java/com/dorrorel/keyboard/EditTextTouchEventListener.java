package com.dorrorel.keyboard;

/** Told by UyEditText of each touch, and of the down and up ones apart. */
public interface EditTextTouchEventListener {
    void OnTouchAll();

    void OnTouchDown();

    void OnTouchUp();
}
