/*
 * Sends the two phone-change requests through AlmasHttp and reports the outcomes to the view. Each
 * HTTP callback copies the handler, posts a Runnable to it and checks the view again there. View
 * methods therefore run on the handler's thread and are skipped once destroyViews has cleared the
 * handler or the view. Responses are parsed with Gson, and status 200 means success. Network
 * failures, JSON syntax errors and non-200 statuses all go to errorSencCode.
 */
package com.dorrorel.manager.activity;

import android.os.Handler;

import com.dorrorel.manager.entity.RebindPhoneJson;
import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
* 重置手机号的presenter
* */
public class RestPhoneActivityPresenter implements RestPhoneActivityContract.ResetPhoneActivityPresenterImp {
    /**
     * Public and set to null by destroyViews; each Runnable reads it when it runs, not when the
     * request was sent.
     */
    public RestPhoneActivityContract.ResetPhoneActivityImp view;
    private SuccessJson successCheckCode;
    private SuccessJson errorJson;
    private Handler handler;
    private RebindPhoneJson successCheckMobile;


    public RestPhoneActivityPresenter(RestPhoneActivityContract.ResetPhoneActivityImp view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void sendCode(String mobaile) {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("mobile", mobaile);
        http.send(AlmasHttp.POST, GetUrl.sendRestPhoneCode(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                // Reads the field once, so the null check and the post use the same reference even
                // if destroyViews clears the field in between.
                final Handler h = handler;
                if (h == null) return;
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) return;
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            successCheckCode = gson.fromJson(resString, SuccessJson.class);
                            // For example, a response with status 200 calls successSencCode.
                            // Status 400, or a body that parses to null, goes to the else branch.
                            // That branch parses the same text again only to read msg, and uses
                            // Global.error() when the result is null.
                            if (successCheckCode != null && successCheckCode.getStatus() == 200) {
                                view.successSencCode();
                            } else {
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorSencCode(errorJson != null ? errorJson.getMsg() : Global.error());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // A malformed body reports the exception message instead of ending the
                            // callback with an exception.
                            view.errorSencCode(e.getMessage());
                        }

                    }
                });
            }

            @Override
            public void onFailure(Exception e, final String errorMsg) {
                final Handler h = handler;
                if (h == null) return;
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) return;
                        try {
                            // Reports the failure message of this request to the view.
                            view.errorSencCode(errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void checkMerchantMobile(String mobaile, String code) {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        // Spaces are stripped here because the view passes its formatted field text; the code is
        // sent unchanged.
        param.addBody("mobile", mobaile.replace(" ", ""));
        param.addBody("check_code", code);
        http.send(AlmasHttp.POST, GetUrl.getRestPhone(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                final Handler h = handler;
                if (h == null) return;
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) return;
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            // Success is parsed as RebindPhoneJson so that its data, which holds
                            // the new number, can be handed to the view. Errors still go through
                            // errorSencCode.
                            successCheckMobile = gson.fromJson(resString, RebindPhoneJson.class);
                            if (successCheckMobile != null && successCheckMobile.getStatus() == 200) {
                                view.successCheckMoble(successCheckMobile.getData());
                            } else {
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorSencCode(errorJson != null ? errorJson.getMsg() : Global.error());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorSencCode(e.getMessage());
                        }

                    }
                });
            }

            @Override
            public void onFailure(Exception e, final String errorMsg) {
                final Handler h = handler;
                if (h == null) return;
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) return;
                        try {
                            view.errorSencCode(errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Nulls the handler and view so that callbacks arriving afterwards return early at their null
     * checks.
     */
    public void destroyViews() {
        if (successCheckCode != null) {
            successCheckCode = null;
        }
        if (errorJson != null) {
            errorJson = null;
        }
        if (handler != null) {
            handler = null;
        }
        if (view != null) {
            view = null;
        }
    }
}
