/*
 * Response body that adds a Data object to SuccessJson's fields. Data holds server_time as a long,
 * an OrderCount with four per-status counters, and the order list as OrderData entries; every
 * level has plain getters and setters and no logic.
 */
package com.dorrorel.manager.entity;

import java.util.List;

public class NewOrderData extends SuccessJson {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Held as a long, wider than int, and kept exactly as received.
         */
        private long server_time;
        private OrderCount order_count;
        /**
         * Null until set, unlike the counters, which read 0.
         */
        private List<OrderData> order_list;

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
         * Four int counters, each 0 when never set. This class is separate from OrderCountDatas,
         * which has a retired count in place of a canceled one.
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
