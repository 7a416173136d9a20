/*
 * Describes one order as delivered in the order list: customer name and phone numbers, address
 * parts, price and shipment, state code and its text, note, line items, marketing entries and
 * several timing values. Most fields map one-to-one to JSON keys by name, and Gson fills them when
 * NewOrderData is parsed. isPrinted is the exception: besides its getter and setter, the accessor
 * names differ from the field name. Equality depends on id alone, so an order copied or refreshed
 * from a later reply still matches the earlier object. The same instance passes through the
 * presenter's receiveOrder and back to the view unchanged.
 */
package com.dorrorel.manager.model;

import java.util.List;

public class OrderData {

    /**
     * The only field equals compares; two orders with the same id are equal even when every other
     * field differs.
     */
    private int id;
    private int serial_number;
    private String name;
    private String mobile;
    /**
     * Stored as int, unlike now and order_timeout_timestamp, which are long.
     */
    private int order_time;
    private int timezone;
    private String booking_time;
    private String city_name;
    private String area_name;
    private String street_name;
    private String building_name;
    private String order_address;
    private String order_no;
    private float price;
    /**
     * Numeric state code; order_state_des carries the matching text as sent, and nothing here
     * keeps the two in step.
     */
    private int order_state;
    private String order_state_des;
    private String order_note;
    /**
     * Null when the reply has no order_detail key.
     */
    private List<OrderDetail> order_detail;
    /**
     * Starts false; its accessors are isPrinted and setPrinted, not the get/set pattern the other
     * fields follow.
     */
    private boolean isPrinted;

    private int send_notify;
    private int order_time_left;
    private int order_type;
    private String real_mobile;

    /**
     * now and order_timeout_timestamp are long, so values beyond the int range fit.
     */
    private long now;
    private long order_timeout_timestamp;
    private String booking_date_time;
    private List<MarketingList> marketing_list;
    /**
     * Boxed Integer, so an absent key stays null and is told apart from 0; reading it into an int
     * when it is null throws a NullPointerException.
     */
    private Integer is_marketing;
    /**
     * Boxed like is_marketing, so it can be null, while its setter only takes a plain int.
     */
    private Integer delivery_type;
    private float shipment;
    private int consume_type;

    /**
     * Equality by id lets List.contains, indexOf and remove locate an order by its id; for
     * example, two objects both with id 42 are equal whatever their prices.
     */
    @Override
    public boolean equals(Object o) {
        // The argument is cast straight to OrderData with no type or null check before its id is
        // read.
        OrderData new_order = (OrderData) o;
        return this.id == new_order.id;
    }

    public int getConsume_type() {
        return consume_type;
    }

    public void setConsume_type(int consume_type) {
        this.consume_type = consume_type;
    }

    public float getShipment() {
        return shipment;
    }

    public void setShipment(float shipment) {
        this.shipment = shipment;
    }

    public Integer getIs_marketing() {
        return is_marketing;
    }

    public void setIs_marketing(Integer is_marketing) {
        this.is_marketing = is_marketing;
    }

    /**
     * Null when the reply carries no marketing_list.
     */
    public List<MarketingList> getMarketing_list() {
        return marketing_list;
    }

    public Integer getDelivery_type() {
        return delivery_type;
    }

    /**
     * The int argument is auto-boxed, so this setter can never store null.
     */
    public void setDelivery_type(int deliveryType) {
        this.delivery_type = deliveryType;
    }

    public void setMarketing_list(List<MarketingList> marketing_list) {
        this.marketing_list = marketing_list;
    }

    public String getBooking_date_time() {
        return booking_date_time;
    }

    public void setBooking_date_time(String booking_date_time) {
        this.booking_date_time = booking_date_time;
    }


    public long getOrder_timeout_timestamp() {
        return order_timeout_timestamp;
    }

    public void setOrder_timeout_timestamp(long order_timeout_timestamp) {
        this.order_timeout_timestamp = order_timeout_timestamp;
    }


    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public String getReal_mobile() {
        return real_mobile;
    }

    public void setReal_mobile(String real_mobile) {
        this.real_mobile = real_mobile;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    /**
     * Follows the boolean getter naming, so the accessor names differ from the field name
     * isPrinted.
     */
    public boolean isPrinted() {
        return isPrinted;
    }

    public int getOrder_time_left() {
        return order_time_left;
    }

    public void setOrder_time_left(int order_time_left) {
        this.order_time_left = order_time_left;
    }

    public void setPrinted(boolean printed) {
        isPrinted = printed;
    }

    public int getSend_notify() {
        return send_notify;
    }

    public void setSend_notify(int send_notify) {
        this.send_notify = send_notify;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(int serial_number) {
        this.serial_number = serial_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOrder_time() {
        return order_time;
    }

    public void setOrder_time(int order_time) {
        this.order_time = order_time;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public String getBooking_time() {
        return booking_time;
    }

    public void setBooking_time(String booking_time) {
        this.booking_time = booking_time;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getStreet_name() {
        return street_name;
    }

    public void setStreet_name(String street_name) {
        this.street_name = street_name;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getOrder_address() {
        return order_address;
    }

    public void setOrder_address(String order_address) {
        this.order_address = order_address;
    }

    public List<OrderDetail> getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(List<OrderDetail> order_detail) {
        this.order_detail = order_detail;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public String getOrder_state_des() {
        return order_state_des;
    }

    public void setOrder_state_des(String order_state_des) {
        this.order_state_des = order_state_des;
    }

    /**
     * Prints id through order_detail; isPrinted and every field declared after it are left out.
     */
    @Override
    public String toString() {
        // Nested lists print through their own toString, so order_detail output depends on
        // OrderDetail.
        return "OrderData{" +
                "id=" + id +
                ", serial_number=" + serial_number +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", order_time=" + order_time +
                ", timezone=" + timezone +
                ", booking_time='" + booking_time + '\'' +
                ", city_name='" + city_name + '\'' +
                ", area_name='" + area_name + '\'' +
                ", street_name='" + street_name + '\'' +
                ", building_name='" + building_name + '\'' +
                ", order_address='" + order_address + '\'' +
                ", order_no='" + order_no + '\'' +
                ", price=" + price +
                ", order_state=" + order_state +
                ", order_state_des='" + order_state_des + '\'' +
                ", order_note='" + order_note + '\'' +
                ", order_detail=" + order_detail +
                '}';
    }
}
