package com.dorrorel.manager.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 一个菜品的详细信息（编辑菜品）
 */
@Getter
public class FoodInfo extends SuccessJson {
    private DataBeanX data;

    @Getter
    public static class DataBeanX {
        private DataBean data;

        @Getter
        @Setter
        public static class DataBean {
            private int id;
            private String name_ug;
            private String name_zh;
            private float price;
            private float discount_price;
            private float cost_price;
            private int ready_time;
            private String begin_time;
            private String end_time;
            private String description_ug;
            private String description_zh;
            private String image;
            private int all_foods_id;
            private String category;
        }
    }
}
