/*
 * Response body that adds a list of FoodCategoryData to the fields inherited from SuccessJson.
 */
package com.dorrorel.manager.entity;

import java.util.List;

public class GoodsCategory extends SuccessJson {
    private List<FoodCategoryData> data;

    public List<FoodCategoryData> getData() {
        return data;
    }

    public void setData(List<FoodCategoryData> data) {
        this.data = data;
    }
}
