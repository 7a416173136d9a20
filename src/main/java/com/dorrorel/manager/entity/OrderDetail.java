package com.dorrorel.manager.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 订单中的一道菜：名称、单价、数量（model.OrderDetail），加上图片和退菜数量
 */
@Getter
public class OrderDetail extends com.dorrorel.manager.model.OrderDetail implements Serializable {
    private String image;
    @Setter
    private int retireCount;
}
