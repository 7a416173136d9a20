/*
 * A ListView that measures itself at the full height of all its rows, so it can sit inside a
 * scroll container without scrolling itself. It also forwards scroll positions to an optional
 * ListScrollInterface. That forwarding happens in onScroll, which runs only for a list that has
 * this view set as its OnScrollListener.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 适用于ScrollView的ListView
 */
public class ListViewForScrollView extends ListView implements AbsListView.OnScrollListener{

    private OnLastItemVisibleListener mListener;
    private boolean mLastItemVisible;

    private ListScrollInterface scrollInterface;

    public ListViewForScrollView(Context context) {
        super(context);
        init();
    }
    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让列表按全部内容的高度展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Width passes through unchanged. MAX_VALUE shifted right by 2 fits the size bits a
        // MeasureSpec holds, and AT_MOST lets ListView add up every row instead of stopping at the
        // parent's height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void init() { }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Stays null until setListScroll is called; scroll events are dropped until then.
        if (this.scrollInterface != null) {
            this.scrollInterface.scrollLis(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setListScroll(ListScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    public interface OnLastItemVisibleListener {
        public void onLastItemVisible();
    }
}
