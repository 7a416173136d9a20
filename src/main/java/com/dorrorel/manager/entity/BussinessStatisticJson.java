package com.dorrorel.manager.entity;

import java.util.List;

import lombok.Getter;

/**
 * 营业统计：总额与单数、按支付方式、按菜品
 */
@Getter
public class BussinessStatisticJson extends SuccessJson {
    private Data data;

    @Getter
    public static class Data {
        private Total total;
        private List<PayType> by_pay_type;
        private List<FoodSaleData> food_sales;

        @Getter
        public static class Total {
            private String total_price;
            private int total_count;
        }

        @Getter
        public static class PayType {
            private String pay_type_name;
            private String icon;
            private String price;
            private int order_count;
        }

        @Getter
        public static class FoodSaleData {
            private String name;
            private String price;
            private int foods_count;
        }
    }
}
