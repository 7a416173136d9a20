/*
 * Callback that hands a list of restaurant categories to code reacting to a category selection.
 */
package com.dorrorel.manager.dialog;

import com.dorrorel.manager.entity.RestaurantInfo;

import java.util.List;

public interface OnSelectItemListener {
    void clickItem(List<RestaurantInfo.DataBean.RestaurantCategoryBean> list);
}
