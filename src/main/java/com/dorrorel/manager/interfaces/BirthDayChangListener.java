package com.dorrorel.manager.interfaces;

/**
 * 内容或列表项操作，参数为位置、数量或编号
 */
public interface BirthDayChangListener {
    void changeOperation(int position);
}
