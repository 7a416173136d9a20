package com.talreren.ddn;

import com.talreren.core.Quadrilateral;

/**
 * A detected document boundary, in pixel coordinates of the image given, with its confidence.
 */
public class DetectedQuadResult {
    public Quadrilateral location;
    public int confidenceAsDocumentBoundary;
}
