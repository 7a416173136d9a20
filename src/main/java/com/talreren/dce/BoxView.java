/*
 * Draws a translucent mask over everything outside a rectangle, plus a border around that
 * rectangle, as an overlay above a camera preview. The rectangle comes from one of two sources,
 * chosen once from the isScanRegion attribute. It is either a viewfinder given as fractions of
 * this view's size, or a scan region in image coordinates that is clipped to the image rect and
 * then mapped onto the view by a matrix. Setters store the new inputs and request a redraw, and
 * clear() makes exactly the next onDraw draw nothing.
 */
package com.talreren.dce;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.talreren.core.RegionDefinition;

class BoxView extends View {
    /**
     * Colour filled over the four areas around the box; the border colour is stroked along the box
     * itself.
     */
    private int maskColor;
    private int borderColor;
    private RectF mNormalizedViewfinderPosition;
    private RegionDefinition mScanRegion;
    /**
     * Reused on every draw to avoid allocation; in scan-region mode it keeps its last value when
     * the region or matrix is missing.
     */
    private final RectF mBoxPosition = new RectF();
    private Matrix mMatrixForBoxUI;
    private boolean mIsScanRegion;
    /**
     * Image bounds that scan regions are scaled and clipped against; it starts as 1080x1920 until
     * setImageRect replaces it.
     */
    private RectF mImageRectF = new RectF(0.0f, 0.0f, 1080.0f, 1920.0f);
    /**
     * One-shot flag: consumed and reset by the next onDraw.
     */
    private boolean ifNeedToClear;

    public BoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr, defStyleRes);
    }
    public BoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr, 0);
    }
    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0, 0);
    }
    public BoxView(Context context) {
        super(context);
        initialize(context, null, 0, 0);
    }
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The XML attributes override the colour defaults from resources, and the TypedArray must
        // be recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BoxView, defStyleAttr, defStyleRes);
        Resources res = getResources();
        mIsScanRegion = array.getBoolean(R.styleable.BoxView_isScanRegion, false);
        // The two-argument Resources.getColor only exists from API 23, so older devices use the
        // deprecated form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            maskColor = array.getColor(R.styleable.BoxView_maskColor, res.getColor(R.color.box_view_mask));
            borderColor = array.getColor(R.styleable.BoxView_boxViewBorderColor, res.getColor(R.color.box_view_border));
        } else {
            maskColor = array.getColor(R.styleable.BoxView_maskColor, res.getColor(R.color.box_view_mask, null));
            borderColor = array.getColor(R.styleable.BoxView_boxViewBorderColor, res.getColor(R.color.box_view_border, null));
        }
        array.recycle();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            // A missing region defaults to the whole image (0–100 percent), and a missing
            // viewfinder defaults to the central 70% width by 40% height.
            if(mIsScanRegion && mScanRegion == null){
                mScanRegion = new RegionDefinition();
                mScanRegion.regionLeft = 0;
                mScanRegion.regionRight = 100;
                mScanRegion.regionTop = 0;
                mScanRegion.regionBottom = 100;
                mScanRegion.regionMeasuredByPercentage = 1;
            }else if(!mIsScanRegion && mNormalizedViewfinderPosition == null){
                mNormalizedViewfinderPosition = new RectF(0.15f, 0.3f, 0.85f, 0.7f);
            }
            invalidate();
        }
    }

    void setMatrixForBoxUI(Matrix matrix) {
        mMatrixForBoxUI = matrix;
        postInvalidate();
    }

    void setImageRect(RectF rect) {
        mImageRectF = rect;
    }

    void resetBoxViewX(RectF position) {
        mNormalizedViewfinderPosition = position;
        postInvalidate();
    }

    /**
     * Unlike the RectF overload, this only stores the region and does not request a redraw.
     */
    void resetBoxViewX(RegionDefinition mScanRegion) {
        this.mScanRegion = mScanRegion;
    }

    void clear(){
        this.ifNeedToClear = true;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skips exactly one frame, so the canvas shows nothing until the next invalidate.
        if(ifNeedToClear){
            ifNeedToClear = false;
            return;
        }
        if (mNormalizedViewfinderPosition == null && mScanRegion == null) {
            return;
        }
        // Viewfinder fractions scale by view size: 0.15,0.3,0.85,0.7 on a 1000x2000 view gives
        // 150,600,850,1400.
        if(!mIsScanRegion){
            mBoxPosition.set(
                mNormalizedViewfinderPosition.left * getWidth(),
                mNormalizedViewfinderPosition.top * getHeight(),
                    mNormalizedViewfinderPosition.right * getWidth(),
                    mNormalizedViewfinderPosition.bottom * getHeight());
        }
        else{
            if(mIsScanRegion && mScanRegion != null && mMatrixForBoxUI != null){
                // Percentages scale by image size: left 10 and right 90 on a 1080-wide image give
                // 108 and 972.
                if(mScanRegion.regionMeasuredByPercentage == 1){
                    mBoxPosition.set(
                        mScanRegion.regionLeft / 100f * mImageRectF.width(),
                        mScanRegion.regionTop / 100f * mImageRectF.height(),
                            mScanRegion.regionRight / 100f * mImageRectF.width(),
                            mScanRegion.regionBottom / 100f * mImageRectF.height());
                    // Clip the box to the image bounds
                    mBoxPosition.intersect(mImageRectF);
                }
                else{
                    mBoxPosition.set((float)mScanRegion.regionLeft, (float)mScanRegion.regionTop, (float)mScanRegion.regionRight, (float)mScanRegion.regionBottom);
                    // Clip the box to the image bounds
                    mBoxPosition.intersect(mImageRectF);
                }
                // Converts the clipped image-space box into view coordinates, in place.
                mMatrixForBoxUI.mapRect(mBoxPosition);
            }
        }
        Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraser.setColor(maskColor);
        // Left and right strips span only the box's height, while the top and bottom bands span
        // the full width, so the four areas do not overlap.
        canvas.drawRect(0, mBoxPosition.top, mBoxPosition.left, mBoxPosition.bottom, eraser);
        canvas.drawRect(mBoxPosition.right, mBoxPosition.top, getWidth(), mBoxPosition.bottom, eraser);
        canvas.drawRect(0, 0, getWidth(), mBoxPosition.top, eraser);
        canvas.drawRect(0, mBoxPosition.bottom, getWidth(), getHeight(), eraser);
        eraser.setColor(borderColor);
        eraser.setStyle(Paint.Style.STROKE);
        // The border is stroked centred on the box edge, half inside and half over the mask.
        eraser.setStrokeWidth(getResources().getDimension(R.dimen.size_qr_box_view_line_width));
        canvas.drawRect(mBoxPosition, eraser);
    }
}
