package com.dorrorel.tools;

/** Text and width (measured with the paint of the last draw) of a newline, skipped in drawing by its measured width. */
class NewlineMeasure {
    static String text = "\n";
    static float width;
}
