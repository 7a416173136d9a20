package com.talreren.core;

/**
 * A region of an image: its edges in pixels (regionMeasuredByPercentage 0) or in percent of the
 * image's size (1).
 */
public class RegionDefinition {
    public int regionLeft;
    public int regionTop;
    public int regionRight;
    public int regionBottom;
    public int regionMeasuredByPercentage;

    public RegionDefinition() {
    }

    public RegionDefinition(int left, int top, int right, int bottom, int measuredByPercentage) {
        regionLeft = left;
        regionTop = top;
        regionRight = right;
        regionBottom = bottom;
        regionMeasuredByPercentage = measuredByPercentage;
    }
}
