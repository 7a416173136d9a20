package com.dorrorel.tools;

/** Kind of the character at a line break (see CaretPosition.getCharType). */
public enum CharType {
    English, Float, Punctuation, Other
}
