/*
 * GridView that measures its full content height so that it can sit inside a ScrollView and show
 * every item at once, without scrolling on its own. It also holds an OnLastItemVisibleListener
 * given through its setter.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewForScrollView extends GridView{
    private boolean mLastItemVisible;
    private OnLastItemVisibleListener mListener;

    public GridViewForScrollView(Context context) {
        super(context);
        init();
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 展开全部高度，以便嵌套在ScrollView中显示所有条目
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size must fit in the lower 30
        // bits; Integer.MAX_VALUE >> 2 is 536870911, which fits, and AT_MOST lets the grid take as
        // much height as its rows need.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mListener = listener;
    }

    public interface OnLastItemVisibleListener {
        public void onLastItemVisible();
    }
    private void init() {
    }
}
