package com.dorrorel.manager.model;

/**
 * One food line of an order: name, unit price and count. Gson fills it by field name.
 */
public class OrderDetail {
    private String name;
    private float price;
    private int count;

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }
}
