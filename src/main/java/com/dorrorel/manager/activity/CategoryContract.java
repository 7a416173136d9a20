/*
 * Pairs the category screen, which receives either the parsed list or an error message, with a
 * presenter that fetches the categories matching a search string.
 */
package com.dorrorel.manager.activity;

import com.dorrorel.manager.entity.FoodsCategoryList;

import java.util.List;

/**
 * 功能　　描述:契约类，用于选择菜品类别
 */
public interface CategoryContract {
    //接收类别列表的结果
    interface CategoryIml {
        void successCategoryList(List<FoodsCategoryList.DataBean> dataList);

        void failCategoryList(String errStr);
    }

    //请求列表的类别
    interface CategoryPresenterIml {
        void getCategoryList(String search);

    }
}
