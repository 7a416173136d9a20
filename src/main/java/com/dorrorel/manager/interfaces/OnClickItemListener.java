package com.dorrorel.manager.interfaces;

/**
 * 列表项点击
 */
public interface OnClickItemListener {
    void clickItem(int position);
}
