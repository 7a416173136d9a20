package com.dorrorel.manager.interfaces;

/**
 * 标题栏左右按钮点击
 */
public interface HeadLayoutClkInterfaces {
    void leftClkListener();

    void RightConfirmClkListener();
}
