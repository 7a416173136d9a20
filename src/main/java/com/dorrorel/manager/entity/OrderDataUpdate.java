/*
 * Carries one int, selectTab, which reads 0 until setSelectTab is called.
 */
package com.dorrorel.manager.entity;

/**
 * 订单
 */
public class OrderDataUpdate  {
    /**
     *选定哪一条标签
     */
    private int selectTab;

    public int getSelectTab() {
        return selectTab;
    }

    public void setSelectTab(int selectTab) {
        this.selectTab = selectTab;
    }
}
