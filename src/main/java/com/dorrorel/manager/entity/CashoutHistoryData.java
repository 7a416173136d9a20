package com.dorrorel.manager.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

/**
 * 提现记录（金额单位：分）
 */
@Getter
public class CashoutHistoryData extends SuccessJson {
    private List<Data> data;

    @Getter
    public static class Data implements Serializable {
        private String cashout_time;
        private int cashout_amount;
        private String mobile;
        private List<Detail> cashout_details;

        @Getter
        public static class Detail implements Serializable {
            private String trans_date;
            private int res_income;
        }
    }
}
