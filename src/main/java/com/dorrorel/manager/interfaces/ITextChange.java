package com.dorrorel.manager.interfaces;

/**
 * 输入内容改变，参数为是否有内容
 */
public interface ITextChange {
    void textChange(boolean hasText);

    void textNotChange(boolean hasText);
}
