package com.dorrorel.manager.entity;

import java.util.List;

import lombok.Getter;

/**
 * 可选的银行
 */
@Getter
public class BankTypeData extends SuccessJson {
    private List<DataBean> data;

    @Getter
    public static class DataBean {
        private int id;
        private String name;
        private String logo;
    }
}
