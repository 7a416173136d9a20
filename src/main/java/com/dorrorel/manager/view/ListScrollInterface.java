/*
 * Callback receiving a list's scroll position: first visible index, visible count, total count.
 */
package com.dorrorel.manager.view;

public interface ListScrollInterface {
    void scrollLis(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
