package com.dorrorel.manager.entity;

import java.util.List;

import lombok.Getter;

/**
 * 一个分类的菜品
 */
@Getter
public class GoodsListData extends SuccessJson {
    private List<FoodData> data;
}
