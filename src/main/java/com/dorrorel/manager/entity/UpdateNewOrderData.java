/*
 * Pairs a NewOrderData result with an error string, both mutable and null until set, and nothing
 * here requires either one to be present.
 */
package com.dorrorel.manager.entity;

public class UpdateNewOrderData {
    private NewOrderData orderData;
    private String errorStr;

    public NewOrderData getOrderData() {
        return orderData;
    }

    public void setOrderData(NewOrderData orderData) {
        this.orderData = orderData;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }
}
