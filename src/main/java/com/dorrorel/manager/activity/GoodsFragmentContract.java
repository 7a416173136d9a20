/*
 * Pairs the category request with the callbacks a view receives, passing isUpdate through from
 * request to result.
 */
package com.dorrorel.manager.activity;

import com.dorrorel.manager.entity.FoodCategoryData;

import java.util.List;

public interface GoodsFragmentContract {
    //获取列表数据
    interface GoodsFragmentPresenterImp {
        void getFoodsCategory(boolean isUpdate);
    }

    //返回列表
    interface GoodsFragmentImp {
        void successFoodsCategory(List<FoodCategoryData> dataList,boolean isUpdate);
        void errorCategory(String errMsg);
    }
}
