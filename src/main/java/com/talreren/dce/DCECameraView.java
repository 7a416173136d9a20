/*
 * Hosts the camera preview in a frame layout and stacks a viewfinder box, a scan-region box, a
 * torch button and a drawing canvas over it. Drawing layers come from a layer container whose
 * layer map is shared with the canvas. Each layer handed out gets a listener that posts its items
 * to a handler, which converts each item's area once into view pixels and asks the canvas to
 * redraw. A coordinate transform set from outside maps image coordinates to view pixels; items
 * queued before it exists keep their raw area for the canvas to map later. The torch button
 * position is kept in dp and clamped to the view on each measure pass.
 */
package com.talreren.dce;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Range;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;
import androidx.camera.view.transform.CoordinateTransform;
import androidx.core.content.res.ResourcesCompat;

import com.talreren.core.Quadrilateral;
import com.talreren.core.RegionDefinition;

import java.util.ArrayList;

/**
 * Displays the camera video together with its drawing layers.
 */
public class DCECameraView extends FrameLayout {

    private static final String TAG = "DCECameraView";

    PreviewView mPreviewView;
    BoxView mViewfinderView;
    BoxView mScanRegionView;
    CustomizedBtnView btnTorch;
    DCECameraViewCanvas mLayerCanvas;
    DCELayerContainer mLayerContainer;
    boolean mIfContain;
    private boolean mIsOverlayVisible;
    /**
     * Torch position in dp, relative to this view's top-left corner; always a private copy of the
     * caller's point, clamped so the button stays inside the view once the view has a size.
     */
    private Point mTorchPosition;
    /**
     * Maps image coordinates to view pixels; null until setCoordinateTransform is called, and the
     * same object is handed to the canvas.
     */
    private CoordinateTransform mTransformForOverlay;
    /**
     * Open and closed torch images; only the five-argument setTorchButton replaces them, and only
     * with non-null drawables.
     */
    Drawable imgTorchOpen = ResourcesCompat.getDrawable(getResources(), R.drawable.flash_on, null);
    Drawable imgTorchClose = ResourcesCompat.getDrawable(getResources(), R.drawable.flash_off, null);

    /**
     * Attached to every layer handed out by getDrawingLayer or createDrawingLayer; it only
     * forwards the item list as a message, so conversion and redraw happen when
     * mLayerCanvasHandler handles it.
     */
    private final DCELayerListener mLayerListener = new DCELayerListener() {
        @Override
        public void invalidateLayerCanvas(ArrayList<DrawingItem> drawingItems, boolean bNeedCoordinateTransform, int layerId) {
            if (mLayerCanvas != null) {
                Message message = mLayerCanvasHandler.obtainMessage();
                message.obj = drawingItems;
                mLayerCanvasHandler.sendMessage(message);
            }
        }
    };

    /**
     * Bound to the looper of the thread that builds the view. An item gets a camera-view area here
     * only when it has none yet, so each area is converted once. Items on built-in layers are in
     * image coordinates: the area is copied as the pre-area and mapped through the transform when
     * one is set. Items on user-defined layers are in dp and are only scaled by display density.
     */
    private final Handler mLayerCanvasHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mLayerCanvas != null) {
                ArrayList<DrawingItem> items = (ArrayList<DrawingItem>) msg.obj;
                // A null or empty list still triggers a redraw, so a cleared layer disappears from
                // the screen.
                if (items == null || items.size() == 0) {
                    mLayerCanvas.postInvalidate();
                    return;
                }
                for (DrawingItem item : items) {
                    if (!item.isOnUserDefinedLayer() && item.getDrawingAreaForCameraView() == null) {
                        Object area = item.getItemArea();
                        // Any area that is not a Quadrilateral is cast to Rect, so item areas must
                        // be one of these two types.
                        if (area instanceof Quadrilateral) {
                            Quadrilateral quadrilateral = (Quadrilateral) area;
                            Point[] points = new Point[4];
                            for (int i = 0; i < 4; i++) {
                                // Copies the corners, so later changes to the item's quadrilateral
                                // do not move the stored pre-area.
                                points[i] = new Point(quadrilateral.points[i]);
                            }
                            item.setPreAreaForCameraView(points);
                            // Without a transform the drawing area stays null, and dispatchDraw
                            // maps the pre-area once a transform exists.
                            if (mTransformForOverlay != null) {
                                PointF[] pointsForCameraView = new PointF[4];
                                for (int i = 0; i < 4; i++) {
                                    pointsForCameraView[i] = new PointF(points[i]);
                                    mTransformForOverlay.mapPoint(pointsForCameraView[i]);
                                }
                                item.setDrawingAreaForCameraView(pointsForCameraView);
                            }
                        } else {
                            Rect rect = (Rect) area;
                            Rect r2 = new Rect(rect);
                            item.setPreAreaForCameraView(r2);
                            if (mTransformForOverlay != null) {
                                RectF rectF = new RectF(r2);
                                mTransformForOverlay.mapRect(rectF);
                                item.setDrawingAreaForCameraView(rectF);
                            }
                        }
                    } else if (item.isOnUserDefinedLayer() && item.getDrawingAreaForCameraView() == null) {
                        Object area = item.getItemArea();
                        if (area instanceof Quadrilateral) {
                            Quadrilateral quadrilateral = (Quadrilateral) area;
                            PointF[] points = new PointF[4];
                            for (int i = 0; i < 4; i++) {
                                // Scales dp to pixels; with density 3 a corner at (10, 20) becomes
                                // (30, 60).
                                points[i] = new PointF((float) quadrilateral.points[i].x * getResources().getDisplayMetrics().density,
                                        (float) quadrilateral.points[i].y * getResources().getDisplayMetrics().density);
                                item.setDrawingAreaForCameraView(points);
                            }
                        } else {
                            Rect rect = (Rect) area;
                            // Same density scaling for rectangles: with density 2, (5, 5, 50, 25)
                            // becomes (10, 10, 100, 50).
                            Matrix matrix = new Matrix();
                            matrix.setScale(getResources().getDisplayMetrics().density, getResources().getDisplayMetrics().density);
                            RectF rectF = new RectF(rect);
                            matrix.mapRect(rectF);
                            item.setDrawingAreaForCameraView(rectF);
                        }
                    }
                }
                mLayerCanvas.postInvalidate();
            }
        }
    };

    /**
     * Turns a flat list of corner points into quadrilaterals on layer 2, the layer the deprecated
     * overlay methods also use. Each run of four consecutive points forms one quadrilateral, so
     * eight points give two; the list size must be a multiple of four or the inner get runs past
     * the end.
     */
    private final Handler mDBROverlayHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mLayerCanvas!=null) {
                DCEDrawingLayer mOverlayLayer = getDrawingLayer(2);
                ArrayList<Point> locations = (ArrayList<Point>) msg.obj;
                // A null or empty list clears layer 2 rather than keeping the previous
                // quadrilaterals.
                if (locations == null || locations.size() == 0) {
                    mOverlayLayer.clearDrawingItems();
                    return;
                }
                ArrayList<DrawingItem> drawingItems = new ArrayList<>();
                for (int i = 0; i < locations.size(); i += 4) {
                    Quadrilateral quadrilateral = new Quadrilateral();
                    for (int j = 0; j < 4; j++) {
                        quadrilateral.points[j] = locations.get(i + j);
                    }
                    drawingItems.add(new QuadDrawingItem(quadrilateral));
                }
                mOverlayLayer.setDrawingItems(drawingItems);
            }
        }
    };

    public DCECameraView(Context context) {
        this(context, null);
    }

    public DCECameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DCECameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflates the child views into this layout and points the canvas at the container's layer
     * map, so layers created through the container are drawn without further registration. The
     * default torch position is read from dimension resources in pixels and stored in dp, the unit
     * mTorchPosition uses throughout.
     */
    public DCECameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(context).inflate(R.layout.camera_view, this);

        // initialize PreviewView
        mPreviewView = findViewById(R.id.dce_preview_view);
        //The preview stream is displayed on SurfaceView or TextureView.
        mPreviewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
        mViewfinderView = findViewById(R.id.dce_viewfinder_view);
        mScanRegionView = findViewById(R.id.dce_scan_region_view);
        btnTorch = findViewById(R.id.dce_btn_torch);
        mLayerCanvas = findViewById(R.id.dce_layer_canvas);
        mLayerContainer = new DCELayerContainer();
        mLayerCanvas.mLayers = mLayerContainer.mLayers;
        mTorchPosition = new Point(px2dp(getResources().getDimension(R.dimen.torch_button_default_left)), px2dp(getResources().getDimension(R.dimen.torch_button_default_top)));
    }

    /**
     * Reapplies the stored torch position on each measure, so clamping follows the current view
     * and button sizes; it takes effect once getWidth and getHeight are non-zero.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTorchPosition != null) {
            onlySetTorchBtnPos(mTorchPosition);
        }
    }

    /**
     * Drops queued messages from both handlers, so no layer conversion or overlay update runs
     * after the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDBROverlayHandler != null) {
            mDBROverlayHandler.removeCallbacksAndMessages(null);
        }
        if (mLayerCanvasHandler != null) {
            mLayerCanvasHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The transform is used both by mLayerCanvasHandler when converting new items and by the
     * canvas for items converted before it was set.
     */
    void setCoordinateTransform(CoordinateTransform transform) {
        mTransformForOverlay = transform;
        mLayerCanvas.setCoordinateTransform(transform);
    }


    /**
     * Attaches mLayerListener only when the layer has no listener yet; returns null when the
     * container has no layer with this id.
     */
    public DCEDrawingLayer getDrawingLayer(int layerId) {
        DCEDrawingLayer layer = mLayerContainer.getDrawingLayer(layerId);
        if (layer != null && !layer.ifHasListener) {
            layer.setListener(mLayerListener);
        }
        return layer;
    }

    /**
     * Same listener attachment as getDrawingLayer, so a new layer's item changes also reach the
     * canvas.
     */
    public DCEDrawingLayer createDrawingLayer() {
        DCEDrawingLayer layer = mLayerContainer.createDrawingLayer();
        if (layer != null && !layer.ifHasListener) {
            layer.setListener(mLayerListener);
        }
        return layer;
    }


    private void setOverlayPosition(ArrayList<Point> localizationResultItems) {
        Message message = mDBROverlayHandler.obtainMessage();
        message.obj = localizationResultItems;
        mDBROverlayHandler.sendMessage(message);
    }


    /**
     * This method is deprecated.
     * <p>
     * Shows/Hides overlay on the top of video.
     *
     * @param value whether visible or not
     */
    @Deprecated
    public void setOverlayVisible(boolean value) {
        // Hiding also clears the items on layer 2, so showing it again starts empty.
        mIsOverlayVisible = value;
        DCEDrawingLayer layer = getDrawingLayer(2);
        if (!value) {
            layer.clearDrawingItems();
            layer.setVisible(false);
        } else {
            layer.setVisible(value);
        }
    }


    /**
     * This method is deprecated.
     * <p>
     * Gets whether the overlay that highlights the barcodes is visible or not.
     *
     * @return whether overlay is visible
     * @see DCECameraView#setOverlayVisible(boolean)
     */
    @Deprecated
    public boolean getOverlayVisible() {
        // Reports visible when either the stored flag or layer 2 itself is visible, so a layer
        // made visible directly also counts.
        return mIsOverlayVisible || getDrawingLayer(2).isVisible();
    }

    /**
     * This method is deprecated.
     * <p>
     * Sets overlay color of the top  of video.
     */
    @Deprecated
    public void setOverlayColour(int strokeColor, int fillColor) {
        getDrawingLayer(2).setDrawingStyleId(
                new DrawingStyleManager.Builder()
                        .setStrokeColor(strokeColor)
                        .setFillColor(fillColor)
                        .build()
        );
    }

    /**
     * This method is deprecated.
     * Clear overlay on the top of video.
     */
    @Deprecated
    public void removeOverlay() {
        setOverlayVisible(false);
    }

    public boolean getTorchButtonVisible() {
        return btnTorch.getVisibility() == View.VISIBLE;
    }

    public void setTorchButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button in the layout, so its measured size stays
        // available to the position clamping.
        UIHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    btnTorch.setVisibility(View.VISIBLE);
                } else {
                    btnTorch.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * A null point keeps the previous position. When the view has a size, each coordinate is
     * clamped so the button stays inside: for a 1080 px wide view, a 100 px wide button and
     * density 2.5, x is limited to 0..px2dp(980) = 392. If the button is larger than the view, the
     * range runs from a negative value up to 0. A hidden button is then made visible.
     */
    public void setTorchButton(Point buttonXY) {
        if (buttonXY != null) {
            mTorchPosition = new Point(buttonXY);
        }
        if (getWidth() != 0 && getHeight() != 0) {
            // The two branches keep the lower bound at or below the upper bound, which Range
            // requires.
            Range<Integer> xRegion = getWidth() - btnTorch.getWidth() > 0 ? new Range<>(0, px2dp(getWidth() - btnTorch.getWidth())) :
                    new Range<>(px2dp(getWidth() - btnTorch.getWidth()), 0);
            Range<Integer> yRegion = getHeight() - btnTorch.getHeight() > 0 ? new Range<>(0, px2dp(getHeight() - btnTorch.getHeight())) :
                    new Range<>(px2dp(getHeight() - btnTorch.getHeight()), 0);
            mTorchPosition.x = xRegion.clamp(mTorchPosition.x);
            mTorchPosition.y = yRegion.clamp(mTorchPosition.y);
            btnTorch.setX(dp2px(mTorchPosition.x));
            btnTorch.setY(dp2px(mTorchPosition.y));
        }
        if (btnTorch.getVisibility() != View.VISIBLE) {
            UIHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    setTorchButtonVisible(true);
                }
            });
        }
    }

    /**
     * Same storing and clamping as setTorchButton(Point), but visibility is left alone, so
     * onMeasure can reapply the position without showing a hidden button.
     */
    private void onlySetTorchBtnPos(Point buttonXY) {
        if (buttonXY != null) {
            mTorchPosition = new Point(buttonXY);
        }
        if (getWidth() != 0 && getHeight() != 0) {
            Range<Integer> xRegion = getWidth() - btnTorch.getWidth() > 0 ? new Range<>(0, px2dp(getWidth() - btnTorch.getWidth())) :
                    new Range<>(px2dp(getWidth() - btnTorch.getWidth()), 0);
            Range<Integer> yRegion = getHeight() - btnTorch.getHeight() > 0 ? new Range<>(0, px2dp(getHeight() - btnTorch.getHeight())) :
                    new Range<>(px2dp(getHeight() - btnTorch.getHeight()), 0);
            mTorchPosition.x = xRegion.clamp(mTorchPosition.x);
            mTorchPosition.y = yRegion.clamp(mTorchPosition.y);
            btnTorch.setX(dp2px(mTorchPosition.x));
            btnTorch.setY(dp2px(mTorchPosition.y));
        }
    }

    /**
     * Width and height are in dp and converted to pixels, so 40 dp at density 2 gives 80 px. Null
     * drawables keep the current images, and the background is reset to the closed-torch image.
     */
    public void setTorchButton(Point buttonXY, final int width, final int height, Drawable imgOpen, Drawable imgClose) {
        final FrameLayout.LayoutParams layoutParams = (LayoutParams) btnTorch.getLayoutParams();
        layoutParams.width = (int) dp2px(width);
        layoutParams.height = (int) dp2px(height);
        UIHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                btnTorch.setLayoutParams(layoutParams);
            }
        });
        onlySetTorchBtnPos(buttonXY);
        if (imgOpen != null) {
            imgTorchOpen = imgOpen;
        }
        if (imgClose != null) {
            imgTorchClose = imgClose;
        }
        UIHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                btnTorch.setBackground(imgTorchClose);
            }
        });
    }


    /**
     * This method is deprecated.
     * Set the view finder to restrict the region for decoding and to show which part of the preview image takes effect.
     * <p>
     * The coordinates of the rectangle are ratios of the sides of the video frame and not absolute pixel values.
     */
    @Deprecated
    public void setViewfinder(float left, float top, float right, float bottom) throws CameraEnhancerException {
        if (mViewfinderView == null)
            return;
        // Treats all four values within 1e-7 of zero as the empty rectangle and clears the
        // viewfinder instead of validating it.
        if (left < 0.0000001 && right < 0.0000001 && bottom < 0.0000001 && top < 0.0000001 && left > -0.0000001 && right > -0.0000001 && bottom > -0.0000001 && top > -0.0000001) {
            //when the rectangle is empty, clear the viewfinder
            mViewfinderView.clear();
            return;
        }
        // Equal edges pass this check, so a zero-width or zero-height box is accepted.
        if (left > right || top > bottom) {
            throw new CameraEnhancerException(-10038, "The input parameter is invalid.");
        }
        RectF rectF = new RectF(left, top, right, bottom);
        // Clips to the unit square: (-0.2, 0.1, 0.8, 1.3) becomes (0, 0.1, 0.8, 1). With no
        // overlap, RectF.intersect leaves the rectangle unchanged.
        rectF.intersect(new RectF(0, 0, 1, 1));
        mViewfinderView.resetBoxViewX(rectF);
        //Display viewfinder immediately When the rectangle of viewfinder is set
        setViewfinderVisible(true);
    }

    /**
     * This method is deprecated.
     */
    @Deprecated
    public boolean getViewfinderVisible() {
        return mViewfinderView.getVisibility() == View.VISIBLE;
    }

    /**
     * This method is deprecated.
     */
    @Deprecated
    public void setViewfinderVisible(boolean visible) {
        UIHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    mViewfinderView.setVisibility(View.VISIBLE);
                } else {
                    mViewfinderView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public boolean getScanRegionVisible() {
        return mScanRegionView.getVisibility() == View.VISIBLE;
    }

    void setScanRegionVisible(boolean visible) {
        UIHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    mScanRegionView.setVisibility(View.VISIBLE);
                } else {
                    mScanRegionView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    void setScanRegionView(RegionDefinition regionDefinition) throws CameraEnhancerException {
        if (mScanRegionView == null)
            return;
        // Equal edges are accepted; only a reversed pair throws.
        if (regionDefinition.regionLeft > regionDefinition.regionRight || regionDefinition.regionTop > regionDefinition.regionBottom) {
            throw new CameraEnhancerException(-10038, "The input parameter is invalid.");
        }
        mScanRegionView.resetBoxViewX(regionDefinition);
    }

    /**
     * Gets the region of a 16:9 video that this view shows, in percentages.
     */
    public RegionDefinition getVisibleRegionOfVideo() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Rotations 0 and 180 count as portrait and use a 9:16 video; the other two use 16:9.
        boolean isPortrait = display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180;
        RectF videoRect;
        if (!isPortrait)
            videoRect = new RectF(0, 0, 16, 9);
        else
            videoRect = new RectF(0, 0, 9, 16);
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        Matrix matrixForImageFill = new Matrix();
        // Scales the view rectangle into the video rectangle, keeping its aspect ratio and
        // centring it, then gives its edges as percentages of the video. A 1080 x 1080 view in
        // portrait becomes a 9 x 9 square in 9 x 16 with top 3.5 and bottom 12.5, so the result is
        // left 0, top 22, right 100, bottom 78.
        matrixForImageFill.setRectToRect(viewRect, videoRect, Matrix.ScaleToFit.CENTER);
        matrixForImageFill.mapRect(viewRect);
        return new RegionDefinition(Math.round(viewRect.left * 100 / videoRect.width()), Math.round(viewRect.top * 100 / videoRect.height()),
                Math.round(viewRect.right * 100 / videoRect.width()), Math.round(viewRect.bottom * 100 / videoRect.height()), 1);
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds by adding 0.5 and truncating: 35 px at density 2 gives 18 dp. For negative input
     * truncation goes toward zero, so -50 px at density 2.5 gives -19.
     */
    private int px2dp(float px) {
        return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
    }

    private void setIfContain(boolean ifContain) {
        mIfContain = ifContain;
        // FIT_CENTER shows the whole video and may leave empty bands; FILL_CENTER fills the view
        // and crops the video's edges.
        if (ifContain) {
            mPreviewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);
        } else {
            mPreviewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        }
    }
}
