package com.dorrorel.manager.entity;

import lombok.Getter;

/**
 * 换绑手机号的结果
 */
@Getter
public class RebindPhoneJson extends SuccessJson {
    private Data data;

    @Getter
    public static class Data {
        private String mobile;
    }
}
