/*
 * Loads the cashout history for the history page and hands the result to the view.
 * getCashOutHistoryUrl sends a GET request through AlmasHttp, and each callback posts a Runnable
 * to the stored Handler, so the view methods run on that handler's thread and not on the one that
 * delivered the response. destroyViews is meant for when the page goes away: it drops pending
 * posts and nulls both fields, after which later callbacks post nothing.
 */
package com.dorrorel.manager.wechats;

import android.os.Handler;

import com.dorrorel.manager.entity.CashoutHistoryData;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class CashOutHistoryActivityPresenter implements CashOutHistoryActivityContract.CashOutHistoryActivityPresenterImpl{
    private CashOutHistoryActivityContract.CashOutHistoryActivityImpl view;
    private Handler handler;

    public CashOutHistoryActivityPresenter(CashOutHistoryActivityContract.CashOutHistoryActivityImpl view, Handler handler){
        this.view = view;
        this.handler = handler;
    }

    /**
     * logic to get the cashout history list from server
     * 获取提现历史的列表
     */
    @Override
    public void getCashOutHistoryUrl() {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        // The Param is sent with nothing added to it, and the URL comes from GetUrl.
        http.send(AlmasHttp.GET, GetUrl.getHistoryCashOutUrl(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                // Checked when the response arrives, so after destroyViews both fields are null
                // and the result is dropped.
                if (handler != null && view != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<CashoutHistoryData>())
                                        .create();
                                CashoutHistoryData data = gson.fromJson(resString, CashoutHistoryData.class);
                                // Only status 200 counts as success; for example, status 500
                                // passes the server's msg to the error method instead.
                                if (data.getStatus() == 200){
                                    view.showSuccessCashedList(data.getData());
                                }else{
                                    view.showErrorCashingList(data.getMsg());
                                }
                            }catch (JsonSyntaxException e){
                                e.printStackTrace();
                                view.showErrorCashingList(Global.error());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e, final String message) {
                if (handler != null && view != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                view.showErrorCashingList(Global.error());
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * remove the callbacks of the handler and set the view to null
     * 销毁该页面上添加的handle以及View
     */
    public void destroyViews(){
        if(handler != null){
            // A null token removes every pending callback and message, so Runnables already posted
            // by the request callbacks never run against a cleared view.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(view != null){
            view = null;
        }
    }
}
