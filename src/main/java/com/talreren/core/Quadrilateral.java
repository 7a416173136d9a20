package com.talreren.core;

import android.graphics.Point;

/**
 * Four points in order around a quadrilateral: top-left, top-right, bottom-right, bottom-left.
 */
public class Quadrilateral {
    public Point[] points = new Point[4];

    public Quadrilateral() {
    }

    public Quadrilateral(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
        points = new Point[]{topLeft, topRight, bottomRight, bottomLeft};
    }

    /**
     * Copies the points too, so changing the copy leaves the source as it was.
     */
    public Quadrilateral(Quadrilateral quad) {
        for (int i = 0; i < 4; i++) {
            points[i] = quad.points[i] == null ? null : new Point(quad.points[i]);
        }
    }
}
