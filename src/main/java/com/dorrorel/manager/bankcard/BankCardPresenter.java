/*
 * Fetches the user's bank card and reports one of three results to the view on the handler's
 * thread. The reply is parsed with Global.parse, and a null result is reported with
 * Global.error(). Status 200 with data that has a card number is treated as a card. Status 200
 * with data but a null card number means no card is on file, and any other reply passes the
 * server's msg.
 */
package com.dorrorel.manager.bankcard;

import android.os.Handler;

import com.dorrorel.manager.entity.BankCardInfo;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.utils.Global;

public class BankCardPresenter implements BankCardContract.BankCardPresenterIml{

    private BankCardContract.BankCardIml view;
    private android.os.Handler handler;

    public BankCardPresenter(BankCardContract.BankCardIml view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void getBankCardInfo() {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        http.send(AlmasHttp.GET, GetUrl.getBankCardInfo(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BankCardInfo cardInfo = Global.parse(resString, BankCardInfo.class);
                        if (cardInfo == null) {
                            view.failGetBankCard(Global.error());
                            return;
                        }
                        // A 200 reply whose data is null takes the failure branch and shows the
                        // reply's message.
                        if (cardInfo.getStatus() == 200 && cardInfo.getData() != null) {
                            // Only a null card number means no card. For example, data with
                            // card_number "" still goes to successGetBankCard.
                            if (cardInfo.getData().getCard_number() != null) {
                                view.successGetBankCard(cardInfo.getData());
                            } else {
                                view.notCardInfo();
                            }
                        } else {
                            view.failGetBankCard(cardInfo.getMsg());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception ex, final String message) {
                // Posted like the success path, so the view is only touched on the handler's
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.failGetBankCard(message);
                    }
                });
            }
        });
    }
}
