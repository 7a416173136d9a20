/*
 * Pairs the form view's success and failure callbacks for saving and loading goods with the two
 * presenter operations whose network results trigger them.
 */
package com.dorrorel.manager.activity;

import com.dorrorel.manager.entity.FoodInfo;

public interface AddGoodsActivityContract {

    interface AddGoodsActivityIml {
        void successAddGoods();
        void failAddGoods(String msg);

        void successGetGoodsData(FoodInfo.DataBeanX.DataBean data);
        void failGetGoodsData(String msg);
    }

    interface AddGoodsActivityPresenter {
        void addGoods(FoodInfo.DataBeanX.DataBean data, boolean isEdit);
        void getGoodsData(int goodsId);
    }
}
