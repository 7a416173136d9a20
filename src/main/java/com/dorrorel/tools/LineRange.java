package com.dorrorel.tools;

/** The part of the text [start, end) that is still to be laid out. */
class LineRange {
    int start;
    int end;

    LineRange(UyDrawer drawer, int start, int end) {
        this.start = start;
        this.end = end;
    }
}
