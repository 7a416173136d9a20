package com.dorrorel.manager.entity;

/**
 * 餐厅首页信息：名称、营业状态、logo、新评论数
 */
public class RestaurantHomeData extends SuccessJson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String restaurant_name;
        private int state;
        private String restaurant_logo;
        private int new_comment_count;

        public String getRestaurant_name() {
            return restaurant_name;
        }

        public int getState() {
            return state;
        }

        public String getRestaurant_logo() {
            return restaurant_logo;
        }

        public int getNew_comment_count() {
            return new_comment_count;
        }
    }
}
