package com.dorrorel.manager.entity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 未提现的账单（金额单位：分）
 */
@Getter
public class ManagerNotCashedListJson extends SuccessJson {
    private Data data;

    @Getter
    public static class Data {
        private int total_amount;
        private List<CashList> list;

        @Getter
        public static class CashList {
            private int id;
            private String trans_date;
            private int res_income;
            private int can_cashout;
            private int left_day;
            /**
             * 本地勾选状态
             */
            @Setter
            private boolean check;
        }
    }
}
