/*
 * Declares the history screen's view callbacks and the single request its presenter offers.
 */
package com.dorrorel.manager.wechats;

import com.dorrorel.manager.entity.CashoutHistoryData;

import java.util.List;

public class CashOutHistoryActivityContract {
    public interface CashOutHistoryActivityImpl {
        void showSuccessCashedList(List<CashoutHistoryData.Data> data);

        void showErrorCashingList(String error);
    }

    public interface CashOutHistoryActivityPresenterImpl {
        void getCashOutHistoryUrl();
    }
}
