package com.dorrorel.manager.interfaces;

/**
 * 选中的开始与结束日期（或时间）
 */
public interface CalendarClkLis {
    void selectDay(String start, String end);
}
