/*
 * Runs the two withdrawal requests, which load the not-yet-withdrawn list and post a withdrawal,
 * and delivers their parsed results to the view on the supplied Handler's thread. Each callback
 * first checks that handler and view are still set. It then posts a Runnable that parses the body
 * with Gson and picks a success or error method on the view by the status field. destroyViews
 * clears both fields and any pending posts, so the activity calls it when destroyed.
 */
package com.dorrorel.manager.wechats;

import android.os.Handler;

import com.dorrorel.manager.entity.ManagerNotCashedListJson;
import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class CashOutActivityPresenter implements CashOutActivityContract.ReflectActivityPresenterImpl {

    private CashOutActivityContract.ReflectActivityImpl view;
    private Handler handler;

    public CashOutActivityPresenter(CashOutActivityContract.ReflectActivityImpl view , Handler handler){
        this.view = view;
        this.handler = handler;
    }


    @Override
    public void postCashOutUrl(final String password, final String amount , List<ManagerNotCashedListJson.Data.CashList> list) {
        AlmasHttp httpTask = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("presentation_password",password);
        param.addBody("withdrawal_amount",amount);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                param.addBody("bill[" + i + "][id]", list.get(i).getId());
            }
        }
        httpTask.send(AlmasHttp.POST, GetUrl.postCashOutUrl(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                // A null handler or view means destroyViews has run, so the response is dropped.
                if (handler!=null&&view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                                SuccessJson json = gson.fromJson(resString, SuccessJson.class);
                                // Status 200 reports success. Any other status shows the server
                                // message in a dialog, and a parse failure shows the general
                                // Global.error() text.
                                if (json.getStatus() == 200) {
                                    view.showSuccessCashout();
                                } else {
                                    view.showCashoutError(json.getMsg());
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                view.showError(Global.error());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e,String msg) {
                if (handler!=null&&view!=null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showError(Global.error());
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the not-yet-withdrawn list with a parameterless GET. Success passes getData() to
     * showSuccessNoCashedList. A non-200 status and a parse failure both go to
     * showErrorCashingList, so the list area shows the error inline.
     */
    @Override
    public void getCashOutUrl() {
        AlmasHttp httpTask = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        httpTask.send(AlmasHttp.GET, GetUrl.getNotCashOutUrl(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                if (handler!=null&&view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                                ManagerNotCashedListJson json = gson.fromJson(resString, ManagerNotCashedListJson.class);
                                if (json.getStatus() == 200) {
                                    view.showSuccessNoCashedList(json.getData());
                                } else {
                                    view.showErrorCashingList(json.getMsg());
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                view.showErrorCashingList(Global.error());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e,String msg) {
                if (handler!=null&&view!=null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view call is wrapped so that an exception thrown while showing
                            // the error is printed instead of escaping the posted Runnable.
                            try {
                                view.showErrorCashingList(Global.error());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Removes all queued Runnables, then nulls handler and view so that callbacks arriving later
     * fail their null check.
     */
    public  void destroyViews(){
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (view != null) {
            view = null;
        }
    }
}
