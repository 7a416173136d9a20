package com.dorrorel.manager.model;

import java.util.List;

/**
 * Reply of the receive-order request: the status and message, and the received order under data.
 */
public class OrderReceivedDetail extends SuccessJson {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String order_id;
        private int consume_type;
        private String description;
        private float shipment;
        private Integer is_marketing;
        private List<MarketingList> marketing_list;

        public String getOrder_id() {
            return order_id;
        }

        public int getConsume_type() {
            return consume_type;
        }

        public String getDescription() {
            return description;
        }

        public float getShipment() {
            return shipment;
        }

        public Integer getIs_marketing() {
            return is_marketing;
        }

        public List<MarketingList> getMarketing_list() {
            return marketing_list;
        }
    }
}
