/*
 * Declares both sides of the withdrawal screen: the callbacks the presenter makes on the activity,
 * and the requests the activity makes of the presenter.
 */
package com.dorrorel.manager.wechats;

import com.dorrorel.manager.entity.ManagerNotCashedListJson;

import java.util.List;

public class CashOutActivityContract {
    public interface ReflectActivityImpl{
        void showSuccessNoCashedList(ManagerNotCashedListJson.Data data);
        void showErrorCashingList(String error);
        void showSuccessCashout();
        void showCashoutError(String error);
        void showError(String error);
    }

    public interface ReflectActivityPresenterImpl{
        /**
         * amount is the withdrawal total as text. Only the entries of list whose check flag is set
         * are sent.
         */
        void postCashOutUrl(String password, String amount, List<ManagerNotCashedListJson.Data.CashList> list);
        void getCashOutUrl();
    }
}
