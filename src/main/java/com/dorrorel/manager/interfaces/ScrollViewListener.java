package com.dorrorel.manager.interfaces;

import com.dorrorel.manager.view.SlideHolderScrollView;

/**
 * 滚动位置改变
 */
public interface ScrollViewListener {
    void onScrollChanged(SlideHolderScrollView scrollView, int x, int y, int oldx, int oldy);
}
