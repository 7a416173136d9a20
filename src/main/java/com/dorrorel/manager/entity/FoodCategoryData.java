package com.dorrorel.manager.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 菜品分类（商品页分类条）
 */
@Getter
@Setter
public class FoodCategoryData {
    private int id;
    private String name;
}
