/*
 * Pairs the view callbacks, which report fetch and update outcomes, with the two requests the
 * presenter serves: loading goods by category and updating one good's state.
 */
package com.dorrorel.manager.activity.fragment;

import com.dorrorel.manager.entity.FoodData;

import java.util.List;

public interface GoodsListFragmentContract {
    interface GoodsListFragmentImp {
        void successGoodsList(List<FoodData> goodList);
        void errorGoodsList(String error);

        void successUpdateGoodState();
        void failUpdateGoodState(String message);
    }

    interface GoodsListFragmentPresenterImp {
        void getGoodsList(int categoryId);
        void updateGoodState(int id);
    }
}
