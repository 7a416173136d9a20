package com.talreren.dce;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The torch button: its touches go to the gesture listener the camera enhancer sets.
 */
class CustomizedBtnView extends View {
    private GestureDetector mGestureDetector;

    public CustomizedBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        mGestureDetector = new GestureDetector(getContext(), listener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            return mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
