package com.dorrorel.tools;

import com.ibm.icu.text.Bidi;

/** One laid-out line of UyDrawer: its text [start, end), bidi, character widths and position. */
class Line {
    int start;
    int end;
    String text;
    Bidi bidi;
    float[] widths;
    int width;
    int left;
    int bottom;

    Line(UyDrawer drawer) {
    }
}
