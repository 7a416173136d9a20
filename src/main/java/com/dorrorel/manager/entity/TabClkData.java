package com.dorrorel.manager.entity;

/**
 * 商品分类切换事件，position为分类编号
 */
public class TabClkData {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
