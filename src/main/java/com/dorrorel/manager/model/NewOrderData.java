/*
 * Models the reply to a new-order request: it extends SuccessJson, whose getStatus and getMsg the
 * presenter reads, and adds a data block. That block holds a voice order count, a server time,
 * per-state order counts and the list of orders. OrderFragmentPresenter parses the whole reply
 * into this class with Gson and hands it to the view only when the status is 200.
 */
package com.dorrorel.manager.model;

import java.util.List;

public class NewOrderData extends SuccessJson {

    /**
     * Null when the reply has no data object, because nothing in this class creates one.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so an instance can be created without an enclosing NewOrderData.
     */
    public static class Data {
        private int voice_order_count;
        /**
         * Declared long, so values beyond the int range still fit.
         */
        private long server_time;
        private OrderCount order_count;
        /**
         * Null when the key is absent, and an empty list when the JSON array is empty; each
         * element is a full OrderData.
         */
        private List<OrderData> order_list;

        public int getVoice_order_count() {
            return voice_order_count;
        }

        public void setVoice_order_count(int voice_order_count) {
            this.voice_order_count = voice_order_count;
        }

        public long getServer_time() {
            return server_time;
        }

        public void setServer_time(long server_time) {
            this.server_time = server_time;
        }

        public OrderCount getOrder_count() {
            return order_count;
        }

        public void setOrder_count(OrderCount order_count) {
            this.order_count = order_count;
        }

        public List<OrderData> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<OrderData> order_list) {
            this.order_list = order_list;
        }

        /**
         * Four independent counters, one per order state; each stays 0 when its key is missing
         * from the reply.
         */
        public static class OrderCount {
            private int newOrderCount;
            private int receivedOrderCount;
            private int finishedOrderCount;
            private int canceledOrderCount;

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

            public int getFinishedOrderCount() {
                return finishedOrderCount;
            }

            public void setFinishedOrderCount(int finishedOrderCount) {
                this.finishedOrderCount = finishedOrderCount;
            }

            public int getCanceledOrderCount() {
                return canceledOrderCount;
            }

            public void setCanceledOrderCount(int canceledOrderCount) {
                this.canceledOrderCount = canceledOrderCount;
            }
        }
    }
}
