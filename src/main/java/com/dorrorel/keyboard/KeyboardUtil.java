package com.dorrorel.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

/**
 * Runs a UyghurKeyboardView for one input (a UyEditText): it shows the Uyghur letters
 * (res/xml/uyghur_keyboard) or, after the mode key, digits and signs (res/xml/uyghur_keyboard_symbol),
 * and hands each key on: a character is added, delete and Enter go to OnTextDel and OnInsertEnter,
 * and a long press on Enter (-100) hides the keyboard.
 */
public class KeyboardUtil implements KeyboardView.OnKeyboardActionListener {
    private final UyghurKeyboardView keyboardView;
    private final KeyboardInputListener input;
    private final Keyboard letters;
    private final Keyboard symbols;

    public KeyboardUtil(UyghurKeyboardView keyboardView, KeyboardInputListener input) {
        Context context = keyboardView.getContext();
        this.keyboardView = keyboardView;
        this.input = input;
        letters = new Keyboard(context, xml(context, "uyghur_keyboard"));
        symbols = new Keyboard(context, xml(context, "uyghur_keyboard_symbol"));
        keyboardView.setKeyboard(letters);
        keyboardView.setOnKeyboardActionListener(this);
    }

    private static int xml(Context context, String name) {
        return context.getResources().getIdentifier(name, "xml", context.getPackageName());
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                input.OnTextDel();
                break;
            case 10:
                input.OnInsertEnter();
                break;
            case -100:
                hideKeyboard();
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                keyboardView.setKeyboard(keyboardView.getKeyboard() == letters ? symbols : letters);
                break;
            default:
                input.OnTextAdd(String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onText(CharSequence text) {
        input.OnTextAdd(text.toString());
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
