package com.talreren.dce;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Lays text out in a box: lines wrap at the box width, and lines below the box height are cut
 * off.
 */
class TextRect {
    private TextPaint mPaint = new TextPaint();
    private StaticLayout mLayout;
    private int mMaxHeight;

    void setPaint(Paint paint) {
        mPaint = new TextPaint(paint);
    }

    /**
     * @return the height of the laid-out text within maxHeight, or 0 when nothing fits.
     */
    int prepare(String text, int maxWidth, int maxHeight) {
        mLayout = null;
        mMaxHeight = maxHeight;
        if (text == null || maxWidth <= 0 || maxHeight <= 0) {
            return 0;
        }
        // This constructor also runs below API 23, where StaticLayout.Builder is missing.
        mLayout = new StaticLayout(text, mPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        return Math.min(mLayout.getHeight(), maxHeight);
    }

    void draw(Canvas canvas, int left, int top) {
        if (mLayout == null) {
            return;
        }
        canvas.save();
        canvas.translate(left, top);
        canvas.clipRect(0, 0, mLayout.getWidth(), mMaxHeight);
        mLayout.draw(canvas);
        canvas.restore();
    }
}
