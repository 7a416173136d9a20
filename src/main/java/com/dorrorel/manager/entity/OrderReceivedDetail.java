package com.dorrorel.manager.entity;

import lombok.Getter;

/**
 * 接单的结果：被接的订单（打印小票用）
 */
@Getter
public class OrderReceivedDetail extends SuccessJson {
    private Data data;

    @Getter
    public static class Data {
        private int id;
        private String order_id;
        private int consume_type;
        private String description;
        private float price;
        private float shipment;
    }
}
