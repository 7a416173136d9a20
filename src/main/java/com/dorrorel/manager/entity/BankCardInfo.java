package com.dorrorel.manager.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 绑定的银行卡
 */
@Getter
public class BankCardInfo extends SuccessJson {
    private DataBean data;

    @Getter
    @Setter
    public static class DataBean implements Serializable {
        private int bank_id;
        private String bank_name;
        private String bank_logo;
        private String account_name;
        private String card_number;

        @Override
        public String toString() {
            return "DataBean{bank_id=" + bank_id + ", bank_name=" + bank_name + ", account_name=" + account_name
                    + ", card_number=" + card_number + "}";
        }
    }
}
