/*
 * Draws the items of every visible drawing layer on top of the child views, using each item's area
 * already converted to view pixels. Items with no converted area but a raw image-space area are
 * mapped through the coordinate transform at draw time; without a transform they are skipped until
 * one arrives. The layer map is assigned by the owning camera view and shared with its layer
 * container.
 */
package com.talreren.dce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.view.transform.CoordinateTransform;

import java.util.ArrayList;
import java.util.Map;

class DCECameraViewCanvas extends FrameLayout {

    /**
     * Left and top of this view within its parent, updated only when the layout bounds change.
     */
    private int offsetX, offsetY;
    Map<Integer, DCEDrawingLayer> mLayers = null;

    /**
     * Reused for every quadrilateral in every frame, so drawing allocates no new path or text
     * layout object.
     */
    private final Path mPath = new Path();
    private final TextRect mTextRect = new TextRect();

    private CoordinateTransform mTransform;
    private boolean mIfContain;

    public DCECameraViewCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keeps the previous offsets when the bounds did not change. Children are laid out by the
        // parent layout.
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            offsetX = left;
            offsetY = top;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so layer items appear above them.
        super.dispatchDraw(canvas);
        if (mLayers == null || mLayers.isEmpty()) {
            return;
        }
        for (int layerId : mLayers.keySet()) {
            DCEDrawingLayer layer = mLayers.get(layerId);
            // Null entries and hidden layers are skipped.
            if (layer == null || !layer.isVisible()) {
                continue;
            }
            ArrayList<DrawingItem> drawingItems = layer.getDrawingItems();
            if (drawingItems == null || drawingItems.isEmpty()) {
                continue;
            }
            for (int i = 0; i < drawingItems.size(); i++) {
                DrawingItem item = drawingItems.get(i);
                // The item's own style takes precedence; when its id has no style, the layer's
                // style for the item's state and media type is used.
                DrawingStyle drawingStyle = DrawingStyleManager.getDrawingStyle(item.getDrawingStyleId());
                if (drawingStyle == null) {
                    drawingStyle = DrawingStyleManager.getDrawingStyle(layer.getDrawingStyleId(item.getState(), item.getMediaType()));
                }
                if (item.getMediaType() == EnumDrawingItemMediaType.DIMT_QUADRILATERAL) {
                    PointF[] quadrilateral = (PointF[]) item.getDrawingAreaForCameraView();
                    // Maps the stored corners and saves the result on the item, so later frames
                    // reuse it.
                    if (quadrilateral == null && mTransform != null && item.getPreAreaForCameraView() != null) {
                        PointF[] points = new PointF[4];
                        Point[] pointF = (Point[]) item.getPreAreaForCameraView();
                        for (int j = 0; j < 4; j++) {
                            points[j] = new PointF(pointF[j]);
                            mTransform.mapPoint(points[j]);
                        }
                        item.setDrawingAreaForCameraView(points);
                        quadrilateral = points;
                    }
                    // With neither a converted area nor a transform, the item is not drawn in this
                    // frame.
                    if (quadrilateral == null) {
                        continue;
                    }
                    mPath.reset();
                    mPath.moveTo(quadrilateral[0].x, quadrilateral[0].y);
                    mPath.lineTo(quadrilateral[1].x, quadrilateral[1].y);
                    mPath.lineTo(quadrilateral[2].x, quadrilateral[2].y);
                    mPath.lineTo(quadrilateral[3].x, quadrilateral[3].y);
                    mPath.close();
                    // Fill first and then stroke, so the outline stays visible over the fill.
                    canvas.drawPath(mPath, drawingStyle.getPaintFill());
                    canvas.drawPath(mPath, drawingStyle.getPaintStroke());
                } else if (item.getMediaType() == EnumDrawingItemMediaType.DIMT_RECTANGLE) {
                    RectF rect = (RectF) item.getDrawingAreaForCameraView();
                    // Rectangles are mapped from their raw area in the same way, but the result is
                    // not stored on the item.
                    if (rect == null && mTransform != null && item.getPreAreaForCameraView() != null) {
                        Matrix matrix = new Matrix();
                        mTransform.transform(matrix);
                        RectF rectF = new RectF((Rect) item.getPreAreaForCameraView());
                        mTransform.mapRect(rectF);
                        rect = rectF;
                    }
                    if (rect == null) {
                        continue;
                    }
                    canvas.drawRect(rect, drawingStyle.getPaintFill());
                    canvas.drawRect(rect, drawingStyle.getPaintStroke());
                } else if (item.getMediaType() == EnumDrawingItemMediaType.DIMT_TEXT) {
                    RectF rect = (RectF) item.getDrawingAreaForCameraView();
                    if (rect == null && mTransform != null && item.getPreAreaForCameraView() != null) {
                        RectF rectF = new RectF((Rect) item.getPreAreaForCameraView());
                        mTransform.mapRect(rectF);
                        rect = rectF;
                    }
                    if (rect == null) {
                        continue;
                    }
                    canvas.drawRect(rect, drawingStyle.getPaintFill());
                    canvas.drawRect(rect, drawingStyle.getPaintStroke());
                    mTextRect.setPaint(drawingStyle.getPaintText());
                    // Text is laid out inside the box with a padding of 10 px on every side.
                    drawTextRect(canvas, (int) rect.left, (int) rect.top,
                            (int) rect.width(), (int) rect.height(), 10, ((TextDrawingItem) item).getText(),
                            mTextRect);
                }
            }
        }
    }

    /**
     * Used only as the fallback mapping for items whose area the camera view has not converted
     * yet.
     */
    public void setCoordinateTransform(CoordinateTransform transform) {
        mTransform = transform;
    }


    /**
     * Records whether the full video is displayed within the container.
     *
     * @param ifContain <code>true</code> when the full video is shown within the container,
     *                  <code>false</code> when the video fills the container.
     */
    private void setIfContain(boolean ifContain) {
        mIfContain = ifContain;
    }

    private void drawTextRect(Canvas canvas, int textRectLeft, int textRectTop, int boundingBoxRegionWidth,
                              int boundingBoxRegionHeight, int padding, String text, TextRect textRect) {
        // Shrinks the box by the padding on each side before laying out the text: a 200 x 60 box
        // with padding 10 gives a 180 x 40 text area starting at (left + 10, top + 10).
        textRect.prepare(
                text,
                boundingBoxRegionWidth - (padding * 2),
                boundingBoxRegionHeight - (padding * 2)
        );
        textRect.draw(
                canvas,
                textRectLeft + padding,
                textRectTop + padding
        );
    }


}
