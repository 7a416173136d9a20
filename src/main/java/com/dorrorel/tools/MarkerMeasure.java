package com.dorrorel.tools;

/** Text and width (measured with the paint of the last draw) of the mark at a word broken between syllables. */
class MarkerMeasure {
    static String text = "-";
    static float width;
}
