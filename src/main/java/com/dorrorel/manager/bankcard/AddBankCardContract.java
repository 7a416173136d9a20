/*
 * Declares both sides of the add or edit card screen. The presenter takes the save and bank list
 * requests, and the view gets a success or failure callback for each.
 */
package com.dorrorel.manager.bankcard;

import com.dorrorel.manager.entity.BankCardInfo;
import com.dorrorel.manager.entity.BankTypeData;

import java.util.List;

public interface AddBankCardContract {

    interface AddBankCardPresenterIml {
        void addBankCardInfo(BankCardInfo.DataBean data, boolean isEdit);
        void getBankList();
    }

    interface AddBankCardIml {
        void successAddBankCard(BankCardInfo.DataBean data);
        void failAddBankCard(String string);
        void successGetBankList(List<BankTypeData.DataBean> data);
        void failGetBankList(String string);
    }
}
