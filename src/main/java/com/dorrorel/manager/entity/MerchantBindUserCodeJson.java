package com.dorrorel.manager.entity;

import lombok.Getter;

/**
 * 绑定员工的二维码地址
 */
@Getter
public class MerchantBindUserCodeJson extends SuccessJson {
    private String data;
}
