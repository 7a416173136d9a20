package com.dorrorel.keyboard;

import com.dorrorel.tools.CharType;

/**
 * The caret of UyEditText: position is its index in the text (after the character before it),
 * lineOffset that index within its line, and x, y where UyDrawer last drew it (y is the line
 * bottom).
 */
public class CaretPosition {
    public int position;
    public int lineOffset;
    public float x;
    public float y;

    /** English for Latin letters, Punctuation for spaces and punctuation marks, else Other. */
    public static CharType getCharType(String oneChar) {
        char c = oneChar.charAt(0);
        if (c < '\u0250' && Character.isLetter(c)) {
            return CharType.English;
        }
        switch (Character.getType(c)) {
            case Character.SPACE_SEPARATOR:
            case Character.CONTROL:
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return CharType.Punctuation;
            default:
                return CharType.Other;
        }
    }
}
