/*
 * Shows an image and draws each layer's items over it in view coordinates. Layers come from a
 * DCELayerContainer whose map the canvas shares; each layer gets a listener that queues a message
 * holding its item list. The handler turns each item's area into an editor-view area and caches
 * it, then redraws the canvas. onLayout rebuilds the drawing matrix from the ImageView's image
 * matrix and the image orientation. When that matrix changes, it marks every layer stale and asks
 * each layer to re-queue its items, so their cached areas are computed again.
 */
package com.talreren.dce;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talreren.core.CoreException;
import com.talreren.core.ImageData;
import com.talreren.core.Quadrilateral;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Custom view that contains the canvas, matrices, listeners to display images and scribing operations.
 */
public class DCEImageEditorView extends FrameLayout {

    private final ImageView mImageView;
    private final DCEImageEditorCanvas mLayerCanvas;
    private final DCELayerContainer mLayerContainer;
    private ImageData mOriginalImageData;
    private int mOrientation = 0;
    private Matrix mDrawingMatrix = new Matrix();
    private Matrix mImageMatrix = new Matrix();
    private final RectF mImageRectF = new RectF();
    /**
     * Layer ids whose cached editor areas are stale after a matrix change; a missing key counts as
     * false.
     */
    HashMap<Integer, Boolean> mapLayerId_IsMatrixChanged = new HashMap<>();
    private final DCELayerListener mLayerListener = new DCELayerListener() {
        @Override
        public void invalidateLayerCanvas(ArrayList<DrawingItem> list, boolean needResetSelected, int layerId) {
            if (mLayerCanvas != null) {
                if (needResetSelected) {
                    mLayerCanvas.resetSelectedItem();
                }
                // Posting instead of drawing here lets layer changes made on any thread be handled
                // on the handler's thread.
                Message message = mLayerCanvasHandler.obtainMessage();
                message.obj = list;
                message.arg1 = layerId;
                mLayerCanvasHandler.sendMessage(message);
            }
        }
    };
    private final float mDensity;
    /**
     * Bound to the looper of the thread that builds the view, so the message handling below runs
     * there.
     */
    private final Handler mLayerCanvasHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mLayerCanvas != null) {
                ArrayList<DrawingItem> drawingItemArrayList = (ArrayList<DrawingItem>) msg.obj;
                // An empty list only redraws and returns before the stale flag is cleared, so the
                // next non-empty list for that layer is still recomputed.
                if (drawingItemArrayList == null || drawingItemArrayList.isEmpty()) {
                    mLayerCanvas.postInvalidate();
                    return;
                }
                int layerId = msg.arg1;
                for (DrawingItem drawingItem : drawingItemArrayList) {
                    // Built-in layer areas are in image pixels and go through the full drawing
                    // matrix. The area is recomputed only if none is cached yet or the layer is
                    // marked stale.
                    if (!drawingItem.isOnUserDefinedLayer()) {
                        if (drawingItem.getDrawingAreaForEditorView() == null || Boolean.TRUE.equals(mapLayerId_IsMatrixChanged.get(layerId))) {
                            Object object = drawingItem.getItemArea();
                            // An area must be a Quadrilateral or a Rect; any other type fails the
                            // Rect cast.
                            if (object instanceof Quadrilateral) {
                                PointF[] points = new PointF[4];
                                for (int i = 0; i < 4; i++) {
                                    float[] xy = new float[2];
                                    xy[0] = ((Quadrilateral) object).points[i].x;
                                    xy[1] = ((Quadrilateral) object).points[i].y;
                                    mDrawingMatrix.mapPoints(xy);
                                    points[i] = new PointF(xy[0],xy[1]);
                                }
                                drawingItem.setDrawingAreaForEditorView(points);
                            } else {
                                Rect rect = new Rect((Rect) object);
                                RectF rectF = new RectF(rect);
                                mDrawingMatrix.mapRect(rectF);
                                drawingItem.setDrawingAreaForEditorView(rectF);
                            }
                        }
                    } else if (drawingItem.isOnUserDefinedLayer() && (drawingItem.getDrawingAreaForEditorView() == null || Boolean.TRUE.equals(mapLayerId_IsMatrixChanged.get(layerId)))) {
                        Object object = drawingItem.getItemArea();
                        if (object instanceof Quadrilateral) {
                            PointF[] points = new PointF[4];
                            for (int i = 0; i < 4; i++) {
                                points[i] = new PointF (((Quadrilateral) object).points[i].x * mDensity ,((Quadrilateral) object).points[i].y * mDensity);
                                points[i].offset( mImageRectF.left,mImageRectF.top);
                                drawingItem.setDrawingAreaForEditorView(points);
                            }

                        } else {
                            Matrix matrix = new Matrix();
                            matrix.setScale(mDensity, mDensity);
                            Rect rect = new Rect((Rect) object);
                            RectF rectF = new RectF(rect);
                            matrix.mapRect(rectF);
                            rectF.offset(mImageRectF.left, mImageRectF.top);
                            drawingItem.setDrawingAreaForEditorView(rectF);
                        }
                    }
                }
                // Cleared after this pass, so later messages reuse the cached areas until the next
                // matrix change.
                mapLayerId_IsMatrixChanged.put(layerId, false);
                mLayerCanvas.postInvalidate();
            }
        }
    };
    public DCEImageEditorView(Context context) {
        this(context, null);
    }


    public DCEImageEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.image_editor_view, this);
        mImageView = findViewById(R.id.dce_image_view);
        mLayerCanvas = findViewById(R.id.dce_editor_canvas);
        mLayerContainer = new DCELayerContainer();
        // The canvas and the container hold the same map object, so layers created later are
        // visible to the canvas.
        mLayerCanvas.mLayers = mLayerContainer.mLayers;
        mDensity = this.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Compared before the cached matrix is replaced, so the first layout with a new image or
        // size counts as a change.
        boolean isMatrixChanged = !mImageMatrix.equals(mImageView.getImageMatrix());
        mImageMatrix = new Matrix(mImageView.getImageMatrix());
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null) {
            // The drawable's own bounds, mapped by the image matrix, give the image's on-screen
            // rectangle. Without a drawable the previous rectangle is kept.
            mImageRectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mImageMatrix.mapRect(mImageRectF);
        }
        // Orientation is applied by first shifting the image and then rotating it about a corner
        // of the image rectangle. With an identity image matrix, a 100×200 image and orientation
        // 90, the point (0,0) moves to (100,0) and stays there under the rotation about (100,0).
        // Any orientation other than 90, 180 or 270 adds no rotation.
        mDrawingMatrix = new Matrix(mImageMatrix);
        if (mOrientation == 90) {
            mDrawingMatrix.postTranslate(mImageRectF.width(), 0);
            mDrawingMatrix.postRotate(mOrientation, mImageRectF.right, mImageRectF.top);
        } else if (mOrientation == 180) {
            mDrawingMatrix.postTranslate(mImageRectF.width(), mImageRectF.height());
            mDrawingMatrix.postRotate(mOrientation, mImageRectF.right, mImageRectF.bottom);
        } else if (mOrientation == 270) {
            mDrawingMatrix.postTranslate(0, mImageRectF.height());
            mDrawingMatrix.postRotate(mOrientation, mImageRectF.left, mImageRectF.bottom);
        }
        mLayerCanvas.setImageMatrix(mDrawingMatrix);
        mLayerCanvas.setImageRectF(mImageRectF);

        if (isMatrixChanged) {

            // The flag is set for every layer before it re-queues its items, so the handler
            // recomputes their areas instead of reusing stale ones.
            for (Integer layerId : mLayerContainer.mLayers.keySet()) {
                mapLayerId_IsMatrixChanged.put(layerId, true);
                mLayerContainer.mLayers.get(layerId).resetItemsDrawingArea();
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued redraws so none run after the view has left the window.
        if (mLayerCanvasHandler != null) {
            mLayerCanvasHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * get drawinglayer instance by id
     * @param id {@link DCEDrawingLayer}
     * @return {@link DCEDrawingLayer}
     */
    public DCEDrawingLayer getDrawingLayer(int id) {
        DCEDrawingLayer drawingLayer = mLayerContainer.getDrawingLayer(id);
        // The listener is attached once, so the same layer can be fetched again without setting it
        // a second time.
        if (drawingLayer != null && !drawingLayer.ifHasListener) {
            drawingLayer.setListener(mLayerListener);
        }
        return drawingLayer;
    }
    /**
     * Create a user-defined drawinglayer object.
     *
     * @return {@link DCEDrawingLayer}
     */
    public DCEDrawingLayer createDrawingLayer() {
        DCEDrawingLayer drawingLayer = mLayerContainer.createDrawingLayer();
        if (drawingLayer != null && !drawingLayer.ifHasListener) {
            drawingLayer.setListener(mLayerListener);
        }
        return drawingLayer;
    }

    /**
     * Set the display original images
     * @param originalImageData the image to display
     */
    public void setOriginalImage(ImageData originalImageData) {
        // Must not be null. The orientation is only used on the next layout, and it is stored even
        // if bitmap conversion fails.
        mOrientation = originalImageData.orientation;
        mOriginalImageData = originalImageData;
        try {
            mImageView.setImageBitmap(originalImageData.toBitmap());
        } catch(CoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the original image data.
     */
    public ImageData getOriginalImage() {
        return mOriginalImageData;
    }

    public DrawingItem getSelectedDrawingItem(){
        return mLayerCanvas.getSelectedDrawingItem();
    }

}
