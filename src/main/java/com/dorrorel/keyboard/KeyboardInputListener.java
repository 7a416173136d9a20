package com.dorrorel.keyboard;

/** What KeyboardUtil hands the keys to (UyEditText). */
public interface KeyboardInputListener {
    void OnInsertEnter();

    void OnTextAdd(String text);

    void OnTextDel();
}
