package com.dorrorel.manager.entity;

import java.util.List;

import lombok.Getter;

/**
 * 一个订单（订单列表的一行），Gson按字段名填充
 */
@Getter
public class OrderData {
    private int id;
    private int serial_number;
    private String order_no;
    private String name;
    private String mobile;
    private String real_mobile;
    private int order_time;
    private int timezone;
    private String booking_time;
    private String street_name;
    private String building_name;
    private String order_address;
    private float price;
    private int order_type;
    private int order_state;
    private String order_state_des;
    private long order_timeout_timestamp;
    private String order_note;
    private int send_notify;
    private List<OrderDetail> order_detail;

    @Override
    public String toString() {
        return "OrderData{id=" + id + ", order_no=" + order_no + ", order_state=" + order_state + "}";
    }
}
