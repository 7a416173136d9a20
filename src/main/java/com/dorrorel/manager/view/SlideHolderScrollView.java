/*
 * A ScrollView that forwards every scroll-position change to one optional ScrollViewListener,
 * passing itself with the new and old offsets, so a caller can react to scrolling without
 * subclassing.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dorrorel.manager.interfaces.ScrollViewListener;

public class SlideHolderScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public SlideHolderScrollView(Context context) {
        super(context);
    }

    public SlideHolderScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideHolderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener is optional; with none set, scrolling behaves like a plain ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
