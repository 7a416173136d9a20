/*
 * Holds four order counters with getters and setters and no logic; each reads 0 until set.
 */
package com.dorrorel.manager.entity;

public class OrderCountDatas {
    /**
     * 新订单
     */
    private int newOrderCount;
    /**
     * 未完成
     */
    private int receivedOrderCount;
    /**
     * 完成订单
     */
    private int finishedOrderCount;
    /**
     * 已经退单
     */
    private int retiredOrderCount;

    public int getRetiredOrderCount() {
        return retiredOrderCount;
    }

    /**
     * Setters accept any int, negatives included, and leave the other counters untouched.
     */
    public void setRetiredOrderCount(int retiredOrderCount) {
        this.retiredOrderCount = retiredOrderCount;
    }

    public int getFinishedOrderCount() {
        return finishedOrderCount;
    }

    public void setFinishedOrderCount(int finishedOrderCount) {
        this.finishedOrderCount = finishedOrderCount;
    }

    public int getNewOrderCount() {
        return newOrderCount;
    }

    public void setNewOrderCount(int newOrderCount) {
        this.newOrderCount = newOrderCount;
    }

    public int getReceivedOrderCount() {
        return receivedOrderCount;
    }

    public void setReceivedOrderCount(int receivedOrderCount) {
        this.receivedOrderCount = receivedOrderCount;
    }
}
