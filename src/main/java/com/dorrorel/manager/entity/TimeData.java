package com.dorrorel.manager.entity;

/**
 * 统计页选中的时间段与标签（月、周、日）
 */
public class TimeData {
    private String startDate;
    private String endDate;
    private int selectedTab;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }
}
