/*
 * A FrameLayout that draws the items of keyed drawing layers over an image, lets the user tap an
 * item to select it, and shows eight draggable handle views (four corners and four edge midpoints)
 * for reshaping the selected item. Dragging a handle only moves views. Each dispatchDraw then
 * reads the handle positions back into the selected item's editor-view area, clamps every area to
 * the image rectangle and paints it with a style from DrawingStyleManager. Corner drags feed a
 * magnifier through a Handler that snapshots the grandparent view. getSelectedDrawingItem maps the
 * edited area back to image coordinates with the inverse image matrix, so setImageRectF must come
 * before any item is drawn and setImageMatrix before items off user-defined layers are exported.
 */
package com.talreren.dce;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talreren.core.Quadrilateral;

import java.util.ArrayList;
import java.util.Map;

class DCEImageEditorCanvas extends FrameLayout {

    /**
     * Layers keyed by integer and visited in the map's own key order for both drawing and hit
     * testing, so later layers paint over earlier ones and earlier layers win a tap; when null or
     * empty nothing is drawn or selectable.
     */
    Map<Integer, DCEDrawingLayer> mLayers = null;
    /**
     * The item whose handles are shown; it is DIS_SELECTED while held here and reset to
     * DIS_DEFAULT when replaced or cleared.
     */
    private DrawingItem mSelectedItem;

    /**
     * Corner handles: top-left, top-right, bottom-right, bottom-left for a rectangle, or the
     * quad's points 0 to 3 in order.
     */
    private final ImageView pointer1;
    private final ImageView pointer2;
    private final ImageView pointer3;
    private final ImageView pointer4;

    /**
     * Edge handles named by the two corners they sit between; dispatchDraw recomputes their
     * positions from those corners.
     */
    private final ImageView midPointer12;
    private final ImageView midPointer23;
    private final ImageView midPointer34;
    private final ImageView midPointer41;

    private Matrix mImageMatrix;

    private final RectF mViewRectF = new RectF(-1, -1, -1, -1);
    /**
     * Image bounds in this view's coordinates; every drawn area and every handle drag is clamped
     * to it. It is held by reference, so setImageRectF's size fallback writes into the caller's
     * object.
     */
    private RectF mImageRectF;
    private final TextRect mTextRect;
    private final Path mPath = new Path();

    /**
     * Gap between an area coordinate and its handle view's x/y: half the handle diameter plus
     * padding. Handles are placed at point minus this, and dispatchDraw adds it back to recover
     * the point.
     */
    private float mPointerOffset;

    /**
     * Results of needSwitch, naming which handle pair to swap to untangle a crossed quad.
     */
    private static final int DONT_SWITCH = 0;
    private static final int SWITCH12 = 1;
    private static final int SWITCH14 = 2;

    /**
     * Outer instance, used by the listener classes for invalidate and width.
     */
    private final DCEImageEditorCanvas mImageEditorCanvas;

    /**
     * Set once the eight handles are children, so later selections only reposition and rebind
     * them.
     */
    private boolean ifAddPointers;

    private MagnifierView mMagnifierView;
    private int mMagnifierSize;
    /**
     * Runs on the thread that created the view. Each message carries a handle's anchor point; the
     * grandparent view is drawn into a new bitmap and passed to the magnifier with that point, so
     * this canvas must sit at least two levels deep in the hierarchy.
     */
    private final Handler mMagnifierHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = loadBitmapFromView((View) getParent().getParent());
            mMagnifierView.setBitmap(bitmap, ((PointF)msg.obj).x, ((PointF)msg.obj).y);
        }
    };

    public DCEImageEditorCanvas(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mLayoutParams = new FrameLayout.LayoutParams(0, 0);
        mImageEditorCanvas = this;

        // Handles are built once and reused for every selection; they are not children until the
        // first addPointers call.
        pointer1 = getPointer();
        pointer2 = getPointer();
        pointer3 = getPointer();
        pointer4 = getPointer();

        midPointer12 = getPointer();
        midPointer23 = getPointer();
        midPointer34 = getPointer();
        midPointer41 = getPointer();

        mTextRect = new TextRect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mViewRectF.set(left, top, right, bottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Handles are made visible on every draw while an item is selected.
        if (mSelectedItem != null) {
            setPointersVisibility(View.VISIBLE);
            // Each midpoint goes halfway between its two corners: a - (a - b) / 2 equals (a + b) /
            // 2, so corners at x 40 and 140 give 90.
            midPointer12.setX(pointer2.getX() - (pointer2.getX() - pointer1.getX()) / 2);
            midPointer12.setY(pointer2.getY() - (pointer2.getY() - pointer1.getY()) / 2);

            midPointer23.setX(pointer2.getX() - (pointer2.getX() - pointer3.getX()) / 2);
            midPointer23.setY(pointer2.getY() - (pointer2.getY() - pointer3.getY()) / 2);

            midPointer34.setX(pointer3.getX() - (pointer3.getX() - pointer4.getX()) / 2);
            midPointer34.setY(pointer3.getY() - (pointer3.getY() - pointer4.getY()) / 2);

            midPointer41.setX(pointer1.getX() - (pointer1.getX() - pointer4.getX()) / 2);
            midPointer41.setY(pointer1.getY() - (pointer1.getY() - pointer4.getY()) / 2);

            // Writes handle positions back into the selected item's own area object. A rectangle
            // takes its sides from the edge midpoints; sort() swaps sides when one is dragged past
            // the other, keeping left <= right and top <= bottom. A quad takes its four points
            // straight from the corners.
            if (mSelectedItem.getDrawingAreaForEditorView() instanceof RectF) {
                ((RectF)mSelectedItem.getDrawingAreaForEditorView()).left = midPointer41.getX() + mPointerOffset;
                ((RectF)mSelectedItem.getDrawingAreaForEditorView()).right = midPointer23.getX() + mPointerOffset;
                ((RectF)mSelectedItem.getDrawingAreaForEditorView()).top = midPointer12.getY() + mPointerOffset;
                ((RectF)mSelectedItem.getDrawingAreaForEditorView()).bottom = midPointer34.getY() + mPointerOffset;
                ((RectF)mSelectedItem.getDrawingAreaForEditorView()).sort();
            } else {
                ((PointF[])mSelectedItem.getDrawingAreaForEditorView())[0].x = pointer1.getX() + mPointerOffset;
                ((PointF[])mSelectedItem.getDrawingAreaForEditorView())[0].y = pointer1.getY() + mPointerOffset;

                ((PointF[])mSelectedItem.getDrawingAreaForEditorView())[1].x = pointer2.getX() + mPointerOffset;
                ((PointF[])mSelectedItem.getDrawingAreaForEditorView())[1].y = pointer2.getY() + mPointerOffset;

                ((PointF[])mSelectedItem.getDrawingAreaForEditorView())[2].x = pointer3.getX() + mPointerOffset;
                ((PointF[])mSelectedItem.getDrawingAreaForEditorView())[2].y = pointer3.getY() + mPointerOffset;

                ((PointF[])mSelectedItem.getDrawingAreaForEditorView())[3].x = pointer4.getX() + mPointerOffset;
                ((PointF[])mSelectedItem.getDrawingAreaForEditorView())[3].y = pointer4.getY() + mPointerOffset;
            }
        }

        // Without layers only the selected-item write-back above runs.
        if (mLayers == null) return;
        if (mLayers.isEmpty()) return;

        for (Integer layerKey : mLayers.keySet()) {
            DCEDrawingLayer layer = mLayers.get(layerKey);
            if (layer == null) continue;

            if (!layer.isVisible()) continue;

            ArrayList<DrawingItem> drawingItems = layer.getDrawingItems();
            if (drawingItems == null || drawingItems.isEmpty()) continue;

            for (int index = 0; index < drawingItems.size(); ++index) {
                DrawingItem item = drawingItems.get(index);

                // get paint
                int styleId = item.getDrawingStyleId();
                // The item's own style id wins; when no style is registered for it, the layer's
                // style for the item's current state and media type is used, so selecting an item
                // can change its look.
                DrawingStyle drawingStyle = DrawingStyleManager.getDrawingStyle(styleId);
                if (drawingStyle == null) {
                    styleId = layer.getDrawingStyleId(item.getState(), item.getMediaType());
                    drawingStyle = DrawingStyleManager.getDrawingStyle(styleId);
                }

                if (item.getMediaType() == EnumDrawingItemMediaType.DIMT_QUADRILATERAL) {
                    PointF[] points = (PointF[]) item.getDrawingAreaForEditorView();
                    if (points != null) {
                        for (int i = 0;i<points.length;i++) {
                            // Points outside the image are clamped onto its edge in place, e.g.
                            // with the image's right at 500 a point at x 520 becomes 500.
                            if (!mImageRectF.contains(points[i].x, points[i].y)) {
                                points[i].x = Math.min(mImageRectF.right, Math.max(points[i].x, mImageRectF.left));
                                points[i].y = Math.min(mImageRectF.bottom, Math.max(points[i].y, mImageRectF.top));
                            }
                        }
                        // The shared path is rebuilt for each quad before filling and stroking.
                        mPath.reset();

                        mPath.moveTo(points[0].x, points[0].y);
                        mPath.lineTo(points[1].x, points[1].y);
                        mPath.lineTo(points[2].x, points[2].y);
                        mPath.lineTo(points[3].x, points[3].y);
                        mPath.close();
                    }
                    canvas.drawPath(mPath, drawingStyle.getPaintFill());
                    canvas.drawPath(mPath, drawingStyle.getPaintStroke());
                } else if (item.getMediaType() == EnumDrawingItemMediaType.DIMT_RECTANGLE) {
                    RectF rect = (RectF) item.getDrawingAreaForEditorView();
                    if (rect != null) {
                        // intersect trims the stored rectangle to the image in place; when the two
                        // do not overlap RectF.intersect leaves it unchanged.
                        rect.intersect(mImageRectF);
                        canvas.drawRect(rect, drawingStyle.getPaintFill());
                        canvas.drawRect(rect, drawingStyle.getPaintStroke());
                    }
                } else if (item.getMediaType() == EnumDrawingItemMediaType.DIMT_TEXT) {
                    RectF rect = (RectF) item.getDrawingAreaForEditorView();
                    if (rect != null) {
                        rect.intersect(mImageRectF);
                        canvas.drawRect(rect, drawingStyle.getPaintFill());
                        canvas.drawRect(rect, drawingStyle.getPaintStroke());

                        mTextRect.setPaint(drawingStyle.getPaintText());
                        int left = (int) rect.left;
                        int top = (int) rect.top;
                        int width = (int) rect.width();
                        int height = (int) rect.height();
                        // Text is laid out 10 px inside every edge: a 100 by 40 box at (20, 30)
                        // gives an 80 by 20 text area at (30, 40).
                        int inset = 10;
                        drawTextRect(canvas, left, top, width, height, inset, ((TextDrawingItem) item).getText(), mTextRect);
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A tap selects the first item, by layer key order then list order, whose area
            // contains the touch, and resets the previous selection to DIS_DEFAULT; a tap on empty
            // space keeps the current selection.
            case MotionEvent.ACTION_DOWN:
                if (mLayers == null) break;
                boolean touched = false;
                for (Integer layerKey : mLayers.keySet()) {
                    DCEDrawingLayer layer = mLayers.get(layerKey);
                    if (layer == null) continue;

                    if (!layer.isVisible()) continue;

                    ArrayList<DrawingItem> drawingItems = layer.getDrawingItems();
                    if (drawingItems == null || drawingItems.isEmpty()) continue;

                    for (int index = 0; index < drawingItems.size(); ++index) {
                        DrawingItem item = drawingItems.get(index);
                        if (!touched) {
                            Object area = item.getDrawingAreaForEditorView();
                            // A quad is tested on its integer-truncated corners through
                            // isPointInQuad; any other area is taken as a RectF and tested with
                            // inclusive edges.
                            if (area instanceof PointF[]) {
                                Quadrilateral quadrilateral = new Quadrilateral();
                                quadrilateral.points = new Point[4];
                                for (int i = 0; i < 4; i++) {
                                    quadrilateral.points[i] = new Point((int) ((PointF[])area)[i].x, (int) ((PointF[])area)[i].y);
                                }

                                if (isPointInQuad(event.getX(), event.getY(), quadrilateral)) {
                                    if (mSelectedItem != null) {
                                        mSelectedItem.setState(EnumDrawingItemState.DIS_DEFAULT);
                                    }
                                    mSelectedItem = item;
                                    item.setState(EnumDrawingItemState.DIS_SELECTED);
                                    addPointers(((PointF[])area));
                                    touched = true;
                                    // This break leaves only the item loop; the touched flag stops
                                    // items in later layers from also being selected.
                                    break;
                                }
                            } else {
                                RectF rect = (RectF) item.getDrawingAreaForEditorView();
                                if (pointInRectF(event.getX(), event.getY(), rect)) {
                                    if (mSelectedItem != null) {
                                        mSelectedItem.setState(EnumDrawingItemState.DIS_DEFAULT);
                                    }
                                    mSelectedItem = item;
                                    item.setState(EnumDrawingItemState.DIS_SELECTED);
                                    addPointers(rect);
                                    touched = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Redraws so the new state's style and the handles show.
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE: {
            }
            break;
            case MotionEvent.ACTION_UP: {
                performClick();
            }
            break;
        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending magnifier snapshots so none runs after detachment.
        if (mMagnifierHandler != null) mMagnifierHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the selection and hides the handles on the UI thread; the handle views stay attached
     * for the next selection.
     */
    public void resetSelectedItem() {
        if (mSelectedItem != null) {
            mSelectedItem.setState(EnumDrawingItemState.DIS_DEFAULT);
        }
        mSelectedItem = null;
        UIHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                setPointersVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps image coordinates to this view; its inverse takes edited areas back to image
     * coordinates on export.
     */
    public void setImageMatrix(Matrix matrix) {
        mImageMatrix = matrix;
    }

    /**
     * A rect equal to a fresh RectF is read as unset and widened to this view's current size, so a
     * call before layout leaves it at zero size.
     */
    public void setImageRectF(RectF imageRectF) {
        mImageRectF = imageRectF;
        if (mImageRectF.equals(new RectF())) {
            mImageRectF.right = this.getWidth();
            mImageRectF.bottom = this.getHeight();
        }
    }

    /**
     * Returns a new item built from the selected one's area, not the live item; null when nothing
     * is selected or the type is not quad, rect or text.
     */
    public DrawingItem getSelectedDrawingItem() {
        if (mSelectedItem == null) return null;

        if (mSelectedItem instanceof QuadDrawingItem) {
            return getSelectedQuadDrawingItem(mSelectedItem);
        } else if (mSelectedItem instanceof RectDrawingItem) {
            return getSelectedRectDrawingItem(mSelectedItem);
        } else if (mSelectedItem instanceof TextDrawingItem) {
            return getSelectedTextDrawingItem(mSelectedItem);
        }

        return null;
    }

    private QuadDrawingItem getSelectedQuadDrawingItem(DrawingItem item) {
        // Tracks the corner with the smallest x + y, the one nearest the top-left, to start the
        // exported point order.
        int shift = 0;
        int minSum = Integer.MAX_VALUE;

        PointF[] points = (PointF[]) item.getDrawingAreaForEditorView();
        Quadrilateral quadrilateral = new Quadrilateral();
        Point[] point = new Point[4];
        // Items on a user-defined layer keep editor-view coordinates; the rest go through the
        // inverted image matrix. If the matrix cannot be inverted, invert leaves the new identity
        // matrix and points pass through unchanged.
        if (!item.isOnUserDefinedLayer()) {
            Matrix matrix = new Matrix();
            mImageMatrix.invert(matrix);
            for (int i = 0; i < 4; i++) {
                float[] matrixPoint = {points[i].x, points[i].y};
                matrix.mapPoints(matrixPoint);
                point[i] = new Point((int) matrixPoint[0], (int) matrixPoint[1]);
                if (point[i].x + point[i].y < minSum) {
                    minSum = point[i].x + point[i].y;
                    shift = i;
                }
            }
        } else {
            for (int i = 0; i < 4; i++) {
                point[i] = new Point((int) points[i].x, (int) points[i].y);
                if (point[i].x + point[i].y < minSum) {
                    minSum = point[i].x + point[i].y;
                    shift = i;
                }
            }
        }
        // With sums 300, 50, 200, 400 the shift is 1, so points come out as 1, 2, 3, 0: the
        // winding is kept but the order starts at the top-left-most corner.
        if (shift == 0) {
            quadrilateral.points = point;
        } else {
            for (int i = 0; i < 4; i++) {
                quadrilateral.points[i] = point[(i + shift) % 4];
            }
        }

        return new QuadDrawingItem(quadrilateral);
    }

    private RectDrawingItem getSelectedRectDrawingItem(DrawingItem item) {
        RectF rect = (RectF) item.getDrawingAreaForEditorView();
        RectF drawingArea = new RectF(rect);
        if (!item.isOnUserDefinedLayer()) {
            Matrix matrix = new Matrix();
            mImageMatrix.invert(matrix);
            // mapRect stores the bounding box of the mapped rectangle, which under rotation is
            // larger than the original.
            matrix.mapRect(drawingArea, rect);
        }

        Rect drawingAreaRect = new Rect();
        // roundOut floors left and top and ceils right and bottom, so 10.2 to 20.7 becomes 10 to
        // 21 and the integer rect never cuts into the area.
        drawingArea.roundOut(drawingAreaRect);
        return new RectDrawingItem(drawingAreaRect);
    }

    private TextDrawingItem getSelectedTextDrawingItem(DrawingItem item) {
        RectF rect = (RectF) item.getDrawingAreaForEditorView();
        RectF drawingArea = new RectF(rect);
        if (!item.isOnUserDefinedLayer()) {
            Matrix matrix = new Matrix();
            mImageMatrix.invert(matrix);
            matrix.mapRect(drawingArea, rect);
        }

        Rect drawingAreaRect = new Rect();
        drawingArea.roundOut(drawingAreaRect);
        // Same conversion as a rectangle, keeping the item's text.
        return new TextDrawingItem(((TextDrawingItem)item).text, drawingAreaRect);
    }


    private void drawTextRect(Canvas canvas,
                              int left, int top,
                              int width, int height,
                              int inset,
                              String text,
                              TextRect textRect) {
        // The inset comes off both sides of each dimension and the origin moves in by it, so text
        // keeps clear of the box border.
        width -= inset * 2;
        height -= inset * 2;
        textRect.prepare(text, width, height);
        textRect.draw(canvas, left + inset, top + inset);
    }

    /**
     * Inclusive on all four edges, so a touch exactly on the border counts as inside.
     */
    private boolean pointInRectF(float x, float y, RectF rect) {
        if (x < rect.left) return false;

        if (x > rect.right) return false;

        if (y < rect.top) return false;

        return y <= rect.bottom;
    }

    FrameLayout.LayoutParams mLayoutParams;

    /**
     * Allocates a full-size ARGB_8888 bitmap per call; a view with zero width or height makes
     * createBitmap throw IllegalArgumentException.
     */
    private Bitmap loadBitmapFromView(View view) {
        if (view == null) return null;

        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    private MagnifierView getMagnifierView() {
        MagnifierView magnifierView = new MagnifierView(getContext());
        // The square's side is the larger of a fifth of the height and a quarter of the width: a
        // 1000 by 800 canvas gives max(200, 200) = 200.
        mMagnifierSize = Math.max(getHeight() / 5, getWidth() / 4);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mMagnifierSize, mMagnifierSize);
        magnifierView.setLayoutParams(layoutParams);
        magnifierView.setX(0);
        magnifierView.setY(0);
        return magnifierView;
    }


    private ImageView getPointer() {
        final ImageView imageView = new ImageView(getContext());
        final LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout params and drawable are applied later on the UI thread, so the handle has no
        // image right after this returns.
        UIHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.circle);
            }
        });
        return imageView;
    }

    /**
     * Places each handle so its anchor, position plus mPointerOffset, lands on a rectangle corner
     * or edge midpoint, and rebinds the listeners on every call.
     */
    private void addPointers(RectF rect) {
        mPointerOffset = getResources().getDimension(R.dimen.circle_pointer_diameter) / 2 + getResources().getDimension(R.dimen.circle_pointer_pading);
        pointer1.setX(rect.left - mPointerOffset);
        pointer1.setY(rect.top - mPointerOffset);

        midPointer12.setX(rect.left + rect.width() / 2 - mPointerOffset);
        midPointer12.setY(rect.top - mPointerOffset);
        midPointer12.setOnTouchListener(new MidPointTouchListenerImpl(pointer1, pointer2));

        pointer2.setX(rect.right - mPointerOffset);
        pointer2.setY(rect.top - mPointerOffset);

        midPointer23.setX(rect.right - mPointerOffset);
        midPointer23.setY(rect.top + rect.height() / 2 - mPointerOffset);
        midPointer23.setOnTouchListener(new MidPointTouchListenerImpl(pointer2, pointer3));

        pointer3.setX(rect.right - mPointerOffset);
        pointer3.setY(rect.bottom - mPointerOffset);

        midPointer34.setX(rect.left + rect.width() / 2 - mPointerOffset);
        midPointer34.setY(rect.bottom - mPointerOffset);
        midPointer34.setOnTouchListener(new MidPointTouchListenerImpl(pointer4, pointer3));

        pointer4.setX(rect.left - mPointerOffset);
        pointer4.setY(rect.bottom - mPointerOffset);

        midPointer41.setX(rect.left - mPointerOffset);
        midPointer41.setY(rect.top + rect.height() / 2 - mPointerOffset);
        midPointer41.setOnTouchListener(new MidPointTouchListenerImpl(pointer1, pointer4));

        // Each corner links first to the corner sharing its x and then to the one sharing its y,
        // e.g. top-left to bottom-left and top-right; a rectangle drag moves those with it so the
        // box stays axis-aligned.
        pointer1.setOnTouchListener(new TouchListenerImpl(pointer4, pointer2));
        pointer2.setOnTouchListener(new TouchListenerImpl(pointer3, pointer1));
        pointer3.setOnTouchListener(new TouchListenerImpl(pointer2, pointer4));
        pointer4.setOnTouchListener(new TouchListenerImpl(pointer1, pointer3));

        // Added once, each midpoint before the next corner, so corners are drawn over midpoints
        // because later children draw on top.
        if (!ifAddPointers) {
            ifAddPointers = true;
            addView(midPointer41);
            addView(pointer1);

            addView(midPointer12);
            addView(pointer2);

            addView(midPointer23);
            addView(pointer3);

            addView(midPointer34);
            addView(pointer4);

        }
    }

    /**
     * Same layout for a quad: corners on points 0 to 3 and each midpoint at the average of its two
     * corners.
     */
    private void addPointers(PointF[] points) {
        mPointerOffset = getResources().getDimension(R.dimen.circle_pointer_diameter) / 2 + getResources().getDimension(R.dimen.circle_pointer_pading);
        pointer1.setX(points[0].x - mPointerOffset);
        pointer1.setY(points[0].y - mPointerOffset);

        midPointer12.setX((points[0].x + points[1].x) / 2 - mPointerOffset);
        midPointer12.setY((points[0].y + points[1].y) / 2 - mPointerOffset);
        midPointer12.setOnTouchListener(new MidPointTouchListenerImpl(pointer1, pointer2));

        pointer2.setX(points[1].x - mPointerOffset);
        pointer2.setY(points[1].y - mPointerOffset);

        midPointer23.setX((points[1].x + points[2].x) / 2 - mPointerOffset);
        midPointer23.setY((points[1].y + points[2].y) / 2 - mPointerOffset);
        midPointer23.setOnTouchListener(new MidPointTouchListenerImpl(pointer2, pointer3));

        pointer3.setX(points[2].x - mPointerOffset);
        pointer3.setY(points[2].y - mPointerOffset);

        midPointer34.setX((points[2].x + points[3].x) / 2 - mPointerOffset);
        midPointer34.setY((points[2].y + points[3].y) / 2 - mPointerOffset);
        midPointer34.setOnTouchListener(new MidPointTouchListenerImpl(pointer4, pointer3));

        pointer4.setX(points[3].x - mPointerOffset);
        pointer4.setY(points[3].y - mPointerOffset);

        midPointer41.setX((points[3].x + points[0].x) / 2 - mPointerOffset);
        midPointer41.setY((points[3].y + points[0].y) / 2 - mPointerOffset);
        midPointer41.setOnTouchListener(new MidPointTouchListenerImpl(pointer1, pointer4));

        pointer1.setOnTouchListener(new TouchListenerImpl(pointer4, pointer2));
        pointer2.setOnTouchListener(new TouchListenerImpl(pointer3, pointer1));
        pointer3.setOnTouchListener(new TouchListenerImpl(pointer2, pointer4));
        pointer4.setOnTouchListener(new TouchListenerImpl(pointer1, pointer3));

        if (!ifAddPointers) {
            ifAddPointers = true;
            addView(midPointer41);
            addView(pointer1);

            addView(midPointer12);
            addView(pointer2);

            addView(midPointer23);
            addView(pointer3);

            addView(midPointer34);
            addView(pointer4);

        }
    }

    private void setPointersVisibility(int visibility) {
        pointer1.setVisibility(visibility);
        pointer2.setVisibility(visibility);
        pointer3.setVisibility(visibility);
        pointer4.setVisibility(visibility);


        midPointer12.setVisibility(visibility);
        midPointer23.setVisibility(visibility);
        midPointer34.setVisibility(visibility);
        midPointer41.setVisibility(visibility);
    }

    /**
     * Drags one corner handle. Event coordinates are relative to the handle itself, and the handle
     * follows the finger, so the offset from the down point is the movement since the last event;
     * that is why startPt is reset after every move.
     */
    private class TouchListenerImpl implements OnTouchListener {
        PointF downPt = new PointF();
        PointF startPt = new PointF();

        PointF startLinkPt1 = new PointF();
        PointF startLinkPt2 = new PointF();

        private final ImageView linkPointer1;
        private final ImageView linkPointer2;
        public TouchListenerImpl(ImageView pointer1, ImageView pointer2) {
            linkPointer1 = pointer1;
            linkPointer2 = pointer2;
        }
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(final View v, MotionEvent event) {
            // The magnifier is created on the first corner touch and stays a child afterwards.
            if (mMagnifierView == null) {
                mMagnifierView = getMagnifierView();
                addView(mMagnifierView);
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPt.x = event.getX();
                    downPt.y = event.getY();
                    startPt = new PointF(v.getX(), v.getY());

                    startLinkPt1 = new PointF(linkPointer1.getX(), linkPointer1.getY());
                    startLinkPt2 = new PointF(linkPointer2.getX(), linkPointer2.getY());

                    mMagnifierView.setVisibility(VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    {
                        // On release a crossed quad is untangled by swapping handle positions;
                        // this reads mSelectedItem, so a selection must exist when a handle is
                        // released.
                        Object area = mSelectedItem.getDrawingAreaForEditorView();
                        if (area instanceof PointF[]) {
                            int needSwitch = needSwitch((PointF[])area);
                            if (needSwitch == SWITCH12) {
                                switchPointers(pointer1, pointer2);
                            } else if (needSwitch == SWITCH14) {
                                switchPointers(pointer1, pointer4);
                            }
                        }

                        mMagnifierView.setVisibility(GONE);
                        v.performClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xOffset = event.getX() - downPt.x;
                    float yOffset = event.getY() - downPt.y;

                    float tartgetX = startPt.x + xOffset;
                    float targetY = startPt.y + yOffset;

                    // The handle is clamped so its anchor stays inside the image: with image left
                    // at 0 and offset 20 the lowest x is -20.
                    float newX = Math.max(mImageRectF.left - mPointerOffset, Math.min(mImageRectF.right - mPointerOffset, tartgetX));
                    float newY = Math.max(mImageRectF.top - mPointerOffset, Math.min(mImageRectF.bottom - mPointerOffset, targetY));

                    v.setX(newX);
                    v.setY(newY);

                    startPt = new PointF(v.getX(), v.getY());

                    // Only rectangles drag linked corners, the x-linked corner taking this x and
                    // the y-linked one this y; quad corners move alone.
                    if (mSelectedItem.getDrawingAreaForEditorView() instanceof RectF) {
                        linkPointer1.setX(v.getX());
                        startLinkPt1.x = v.getX();

                        linkPointer2.setY(v.getY());
                        startLinkPt2.y = v.getY();
                    }
                    break;
            }

            // Every touch event, down and up included, sends the anchor point for a magnifier
            // snapshot.
            final Message message = mMagnifierHandler.obtainMessage();
            message.obj = new PointF(v.getX() + mPointerOffset, v.getY() + mPointerOffset);

            mMagnifierHandler.sendMessage(message);
            // The magnifier sits at the left edge unless the handle is within 1.5 magnifier sizes
            // of the top-left on both axes, when it moves to the right edge to keep clear of the
            // finger; with size 200 a handle at (100, 250) leaves it at the left.
            if (v.getX() > mMagnifierSize * 1.5 || v.getY() >= mMagnifierSize * 1.5) {
                mMagnifierView.setX(0);
            } else {
                mMagnifierView.setX(mImageEditorCanvas.getWidth() - mMagnifierSize);
            }

            mImageEditorCanvas.invalidate();
            return true;
        }
    }

    /**
     * Tests containment by filling the closed quad path into a Region clipped to the path's
     * bounds, with the touch point truncated to int.
     */
    private boolean isPointInQuad(float x, float y, Quadrilateral quad) {
        Path path = new Path();
        path.reset();
        path.moveTo(quad.points[0].x, quad.points[0].y);
        path.lineTo(quad.points[1].x, quad.points[1].y);
        path.lineTo(quad.points[2].x, quad.points[2].y);
        path.lineTo(quad.points[3].x, quad.points[3].y);
        path.close();

        RectF bounds = new RectF();
        path.computeBounds(bounds, true);

        Region region = new Region();
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        return region.contains((int) x, (int) y);
    }

    /**
     * Sign of the turn at p2, from the cross product of p1 to p2 and p2 to p3 truncated to int: 1
     * when val is negative, -1 when positive, 0 when collinear or below 1 in size. For (0,0),
     * (10,0), (10,10), val = 0 * 0 - 10 * 10 = -100, giving 1.
     */
    private int orientation(PointF p1, PointF p2, PointF p3) {
        int zero = 0;
        int val = (int) (((p2.y - p1.y) * (p3.x - p2.x)) - ((p2.x - p1.x) * (p3.y - p2.y)));
        return Integer.compare(zero, val);
    }

    // Detects a self-intersecting quad: SWITCH12 swaps pointers 1 and 2,
    // SWITCH14 swaps pointers 1 and 4, DONT_SWITCH otherwise.
    private int needSwitch(PointF[] points) {
        // A convex quad gives four equal signs, summing to 4 or -4, and a collinear triple makes
        // the product 0. For (0,0), (10,0), (0,10), (10,10) the signs are 1, -1, -1, 1; the sum is
        // 0, so the quad is crossed, and o1 != o2 returns SWITCH12, whose swap gives the square
        // (10,0), (0,0), (0,10), (10,10).
        int o1 = orientation(points[0], points[1], points[2]);
        int o2 = orientation(points[1], points[2], points[3]);
        int o3 = orientation(points[2], points[3], points[0]);
        int o4 = orientation(points[3], points[0], points[1]);
        int multiply = o1 * o2 * o3 * o4;
        int sum = o1 + o2 + o3 + o4;

        if (multiply != 0 && sum == 0) {
            if (o1 != o2) {
                return SWITCH12;
            } else {
                return SWITCH14;
            }
        }

        return DONT_SWITCH;
    }

    /**
     * Exchanges positions only: each view keeps its listeners and its role, and the selected area
     * picks up the new order on the next dispatchDraw.
     */
    private void switchPointers(final View pointer1, final View pointer2) {
        float tempX = pointer1.getX();
        float tempY = pointer1.getY();
        pointer1.setX(pointer2.getX());
        pointer1.setY(pointer2.getY());
        pointer2.setX(tempX);
        pointer2.setY(tempY);
    }

    /**
     * Drags one edge by moving its two corner handles together; the midpoint itself is not moved
     * here but is recentred between them on the next draw.
     */
    private class MidPointTouchListenerImpl implements OnTouchListener {
        PointF downPt = new PointF();
        PointF startPt = new PointF();

        private final ImageView linkPointer1;
        private final ImageView linkPointer2;
        public MidPointTouchListenerImpl(ImageView pointer1, ImageView pointer2) {
            linkPointer1 = pointer1;
            linkPointer2 = pointer2;
        }

        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    downPt.x = event.getX();
                    downPt.y = event.getY();
                    startPt = new PointF(v.getX(), v.getY());
                    break;
                case MotionEvent.ACTION_UP:
                {
                    // Same crossed-quad check as on a corner release.
                    Object area = mSelectedItem.getDrawingAreaForEditorView();
                    if (area instanceof PointF[]) {
                        int needSwitch = needSwitch((PointF[])area);
                        if (needSwitch == SWITCH12) {
                            switchPointers(pointer1, pointer2);
                        } else if (needSwitch == SWITCH14) {
                            switchPointers(pointer1, pointer4);
                        }
                    }
                    v.performClick();
                }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xOffset = event.getX() - downPt.x;
                    float yOffset = event.getY() - downPt.y;

                    float linkX1 = linkPointer1.getX() + xOffset;
                    float linkX2 = linkPointer2.getX() + xOffset;
                    float linkY1 = linkPointer1.getY() + yOffset;
                    float linkY2 = linkPointer2.getY() + yOffset;

                    // The edge moves only across itself: a mostly horizontal edge, wider than
                    // tall, moves in y, and a mostly vertical one in x, each corner clamped to the
                    // image on its own. Corners at (0,0) and (100,10) give 100 > 10, so only y
                    // changes.
                    float absXDelta = Math.abs(linkPointer1.getX() - linkPointer2.getX());
                    float absYDelta = Math.abs(linkPointer1.getY() - linkPointer2.getY());
                    if (absXDelta > absYDelta) {
                        float newY1 = Math.max(mImageRectF.top - mPointerOffset, Math.min(mImageRectF.bottom - mPointerOffset, linkY1));
                        float newY2 = Math.max(mImageRectF.top - mPointerOffset, Math.min(mImageRectF.bottom - mPointerOffset, linkY2));
                        linkPointer1.setY(newY1);
                        linkPointer2.setY(newY2);
                    } else {
                        float newX1 = Math.max(mImageRectF.left - mPointerOffset, Math.min(mImageRectF.right - mPointerOffset, linkX1));
                        float newX2 = Math.max(mImageRectF.left - mPointerOffset, Math.min(mImageRectF.right - mPointerOffset, linkX2));
                        linkPointer1.setX(newX1);
                        linkPointer2.setX(newX2);
                    }
                    break;
            }

            mImageEditorCanvas.invalidate();
            return true;
        }
    }
}
