/*
 * Declares the card lookup request and the three outcomes the card screen handles: a card, no card
 * on file, or an error message.
 */
package com.dorrorel.manager.bankcard;

import com.dorrorel.manager.entity.BankCardInfo;

public interface BankCardContract {

    interface BankCardPresenterIml{
        void getBankCardInfo();
    }

    interface BankCardIml{
        void successGetBankCard(BankCardInfo.DataBean data);
        void notCardInfo();
        void failGetBankCard(String string);
    }
}
