/*
 * Fetches data for the bind-user detail screen over HTTP and hands each result to the view on the
 * thread of the supplied Handler. Each request builds an AlmasHttp.Param and sends it. Its
 * callback then posts a Runnable that parses the response with Gson and calls either a show method
 * or an error method on the view. Both requests share the handler and view fields. destroyViews
 * clears those fields, so it must run when the screen goes away; pending posts are then dropped
 * and later callbacks return early.
 */
package com.dorrorel.manager.wechats;

import android.os.Handler;

import com.dorrorel.manager.entity.MerchantBindUserCodeJson;
import com.dorrorel.manager.entity.MerchantStuffInfoJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class BindUserDetailActivityPresenter implements BindUserDetailActivityContract.BindUserDetailActivityPresenterImpl {

    /**
     * Receives every parsed result and error; set by the constructor and set to null by
     * destroyViews.
     */
    private BindUserDetailActivityContract.BindUserDetailActivityImpl view;

    private Handler handler;

    @Override
    public void getSmartAppCodeUrl(int id,String password,int admin_id) {
        AlmasHttp httpTask = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("role_id", id);
        param.addBody("password", password);
        param.addBody("admin_id", admin_id);
        httpTask.send(AlmasHttp.GET, GetUrl.getSmartAppCodeUrl(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                // Copying the field into a local makes the null check and the post use the same
                // reference, even if destroyViews clears the field in between. A null handler
                // means the screen is gone, so the result is discarded.
                Handler h = handler;
                if (h == null) {
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The Gson instance is built with NullStringToEmptyAdapterFactory
                            // registered. A body that cannot be parsed into the entity lands in
                            // the catch and shows the general Global.error() text.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            MerchantBindUserCodeJson json = gson.fromJson(resString, MerchantBindUserCodeJson.class);
                            if (json.getStatus() == 200) {
                                view.showData(json.getData());
                            } else {
                                view.showError(json.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.showError(Global.error());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String msg) {
                Handler h = handler;
                if (h == null) {
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // Transport failures ignore the exception and message and show the general
                        // error text.
                        view.showError(Global.error());
                    }
                });
            }
        });
    }

    @Override
    public void getStuffInfo() {
        AlmasHttp httpTask = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        httpTask.send(AlmasHttp.GET, GetUrl.getStuffInfoUrl(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                Handler h = handler;
                if (h == null) {
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            MerchantStuffInfoJson json = gson.fromJson(resString, MerchantStuffInfoJson.class);
                            if (json.getStatus() == 200) {
                                if(json.getData()!=null){
                                    view.showStuffData(json.getData());
                                }else {
                                    view.stuffError(Global.error());
                                }

                            } else {
                                view.stuffError(json.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.stuffError(Global.error());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e,String msg) {
                Handler h = handler;
                if (h == null) {
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        view.stuffError(Global.error());
                    }
                });
            }
        });
    }

    public BindUserDetailActivityPresenter(BindUserDetailActivityContract.BindUserDetailActivityImpl view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    /**
     * removeCallbacksAndMessages(null) drops each Runnable already posted but not yet run, so no
     * result reaches a destroyed view. Nulling the handler afterwards makes later callbacks return
     * at their null check.
     */
    public void destroyViews(){
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (view!=null) {
            view = null;
        }
    }
}
