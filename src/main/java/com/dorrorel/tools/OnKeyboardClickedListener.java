package com.dorrorel.tools;

/** Told by UyEditText when Enter is pressed and when its text changed. */
public interface OnKeyboardClickedListener {
    void onEnterClicked();

    void onTextChanged();
}
