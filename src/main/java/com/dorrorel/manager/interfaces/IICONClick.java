package com.dorrorel.manager.interfaces;

/**
 * 图标文字点击
 */
public interface IICONClick {
    void ClickIconText();
}
