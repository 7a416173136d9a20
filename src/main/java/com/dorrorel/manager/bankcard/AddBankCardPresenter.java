/*
 * Sends the add or edit card request and the bank list request through AlmasHttp, and turns each
 * JSON reply into a view callback. Successful replies are posted through the activity's Handler
 * and parsed by Gson with NullStringToEmptyAdapterFactory. Status 200 counts as success; any other
 * status passes the server's msg to the fail callback. A reply that Gson cannot parse is reported
 * with Global.error().
 */
package com.dorrorel.manager.bankcard;

import android.os.Handler;

import com.dorrorel.manager.entity.BankCardInfo;
import com.dorrorel.manager.entity.BankTypeData;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.dorrorel.manager.utils.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class AddBankCardPresenter implements AddBankCardContract.AddBankCardPresenterIml {

    private AddBankCardContract.AddBankCardIml view;
    /**
     * Moves HTTP results onto the thread that created it; AddBankCardActivity passes one made on
     * the main thread.
     */
    private Handler handler;

    public AddBankCardPresenter(AddBankCardContract.AddBankCardIml view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void addBankCardInfo(BankCardInfo.DataBean data, boolean isEdit) {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        // The body holds only these three fields; isEdit changes the URL, not the payload.
        param.addBody("bank_id", data.getBank_id());
        param.addBody("card_number", data.getCard_number());
        param.addBody("account_name", data.getAccount_name());
        http.send(AlmasHttp.POST, isEdit ? GetUrl.getEditBankCardInfo() : GetUrl.getAddBankCardInfo(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new GsonBuilder()
                                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                                .create();
                        BankCardInfo info;
                        try {
                            // A JsonSyntaxException stops here and sends the generic error text
                            // instead of throwing out of the Runnable.
                            info = gson.fromJson(resString, BankCardInfo.class);
                        } catch (JsonSyntaxException e) {
                            view.failAddBankCard(Global.error());
                            return;
                        }
                        // On 200, the returned data is the card as the server stored it, and the
                        // activity passes it on to its caller.
                        if (info.getStatus() == 200) {
                            view.successAddBankCard(info.getData());
                        } else {
                            view.failAddBankCard(info.getMsg());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception ex, String message) {
                // This call is not posted through handler, so it runs on whichever thread
                // AlmasHttp invokes onFailure on.
                view.failAddBankCard(message);
            }
        });
    }

    @Override
    public void getBankList() {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        http.send(AlmasHttp.GET, GetUrl.getBankList(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                handler.post(() -> {
                    // Returns without parsing when no view is set.
                    if (view == null) {
                        return;
                    }
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    // Logs the raw reply before it is parsed.
                    L.zbl(resString);
                    BankTypeData bankTypeData;
                    try {
                        bankTypeData = gson.fromJson(resString, BankTypeData.class);
                    } catch (JsonSyntaxException e) {
                        view.failGetBankList(Global.error());
                        return;
                    }
                    if (bankTypeData.getStatus() == 200) {
                        view.successGetBankList(bankTypeData.getData());
                    } else {
                        view.failGetBankList(bankTypeData.getMsg());
                    }
                });
            }

            @Override
            public void onFailure(Exception ex, final String message) {
                // Posted like the success path, so failGetBankList runs on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.failGetBankList(message);
                    }
                });
            }
        });
    }
}
