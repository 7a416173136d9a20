package com.dorrorel.tools;

/** Text and width (measured with the paint of the last draw) of the mark for cut-off text. */
class EllipsisMeasure {
    static String text = "\u2026";
    static float width;
}
