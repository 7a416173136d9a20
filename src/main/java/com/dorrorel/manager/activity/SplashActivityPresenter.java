/*
 * Fetches the current splash ad with a GET request and hands it to the view on the Handler's
 * thread. A 200 reply passes its data, which may be null, to successSplashAdver. A reply with
 * another status is re-read as SuccessJson and its msg goes to errorSplashAdver. An empty body or
 * malformed JSON ends without any view call.
 */
package com.dorrorel.manager.activity;

import android.os.Handler;

import com.dorrorel.manager.entity.SplashAdverData;
import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class SplashActivityPresenter implements SplashContract.SplashActivityPresenterImp {
    public SplashContract.SplashActivityImp view;
    private Handler handler;
    /**
     * Set only by a non-200 reply and read again by later network failures on this presenter.
     */
    private SuccessJson errorJson;

    public SplashActivityPresenter(SplashContract.SplashActivityImp view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void splashAdver() {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        // No parameters are added, so param is sent empty.
        http.send(AlmasHttp.GET, GetUrl.splashAdver(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(String resString) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            SplashAdverData successJson = gson.fromJson(resString, SplashAdverData.class);
                            // Gson returns null for an empty body, and that case ends here without
                            // telling the view.
                            if (successJson == null) return;
                            if (successJson.getStatus() == 200) {
                                view.successSplashAdver(successJson.getData());
                            } else {
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorSplashAdver(errorJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure reports the msg of the last non-200 reply held in
                        // errorJson, not the failure's own response. Any exception from that
                        // lookup or from the view is printed and dropped.
                        try {
                            view.errorSplashAdver(errorJson.getMsg());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });

            }
        });
    }
}
