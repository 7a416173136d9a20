/*
 * Draws a round, magnified view of part of a bitmap. setBitmap stores the bitmap and a center
 * point in bitmap coordinates, then asks for a redraw. onMeasure makes the view square and sets
 * the radius, and onDraw paints a white disc topped by the bitmap scaled 1.5 times around that
 * point. Nothing is drawn until a bitmap has been set.
 */
package com.talreren.dce;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

class MagnifierView extends View {
    private Matrix mMatrix;
    private float mCenterX;
    private float mCenterY;
    private Paint mPaint;
    private Paint mPaintBg;
    private Bitmap mBitmap;
    private int mRadius;
    private final float mScale = 1.5f;
    public MagnifierView(Context context) {
        super(context);
        // 画放大后的图片
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // 背景
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mMatrix = new Matrix();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is squared to its smaller side. For example, 300×200 becomes 200×200 with a
        // radius of 100.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        mRadius = size/2;
        setMeasuredDimension(size, size);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            mPaintBg.setStyle(Paint.Style.FILL);
            mPaintBg.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(mRadius, mRadius, mRadius, mPaintBg);
            // 放大显示
            BitmapShader bitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            mMatrix.reset();
            mMatrix.setScale(mScale, mScale);
            // Scales first, then shifts so that the chosen point lands at the view center. For the
            // point (40,60) and a radius of 100, scaling gives (60,90), and the shift (40,10)
            // moves it to (100,100).
            mMatrix.postTranslate(-(mCenterX * mScale) + mRadius, -(mCenterY * mScale) + mRadius);
            bitmapShader.setLocalMatrix(mMatrix);
            mPaint.setShader(bitmapShader);
            // The 5-pixel smaller radius leaves a white ring from the background disc.
            canvas.drawCircle(mRadius, mRadius, mRadius-5, mPaint);
        }
    }
    public void setBitmap(Bitmap map, float centerX, float centerY) {
        this.mBitmap = map;
        this.mCenterX = centerX;
        this.mCenterY = centerY;
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }
}
