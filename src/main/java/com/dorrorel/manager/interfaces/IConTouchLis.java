package com.dorrorel.manager.interfaces;

/**
 * 图标按下与抬起
 */
public interface IConTouchLis {
    void onDownClk();

    void onUpClk();
}
