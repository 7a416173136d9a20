package com.dorrorel.manager.entity;

/**
 * 修改营业状态的结果
 */
public class UpdateRestaurantStatus extends SuccessJson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int state;

        public int getState() {
            return state;
        }
    }
}
