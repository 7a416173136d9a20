package com.dorrorel.manager.entity;

import java.util.List;

import lombok.Getter;

/**
 * 可选的菜品分类（搜索结果）
 */
@Getter
public class FoodsCategoryList extends SuccessJson {
    private List<DataBean> data;

    @Getter
    public static class DataBean {
        private int id;
        private String name;
    }
}
