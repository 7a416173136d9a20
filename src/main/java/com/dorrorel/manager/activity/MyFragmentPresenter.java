/*
 * Issues the "My" screen's restaurant requests and hands each parsed result back to the view on
 * the thread that built this presenter. Each method sends a request with an empty parameter set;
 * its callbacks post a Runnable that parses the body, checks for status 200, and calls the view's
 * matching success or failure method. The field errorJson is shared by every request and is
 * overwritten by each non-200 reply. Restaurant info is also broadcast on HermesEventBus. The
 * comment-time update ignores its reply.
 */
package com.dorrorel.manager.activity;

import android.os.Handler;

import com.dorrorel.manager.entity.RestaurantHomeData;
import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.entity.TerminalShowData;
import com.dorrorel.manager.entity.UpdateRestaurantStatus;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.dorrorel.manager.utils.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MyFragmentPresenter implements MyFragmentContract.MyFragmentPresenterIml {
    private MyFragmentContract.MyFragmentIm view;
    private Handler handler;
    /**
     * Holds the most recent non-200 reply, reparsed to read its message; any request may overwrite
     * it.
     */
    private SuccessJson errorJson;

    /**
     * Building a Handler with no argument ties it to the calling thread's Looper, so this
     * constructor must run on a thread that has one, such as the main thread.
     */
    public MyFragmentPresenter(MyFragmentContract.MyFragmentIm view, Handler handler) {
        this.view = view;
        // The passed handler is not used; results are posted to a handler on the creating thread
        this.handler = new Handler();
    }

    @Override
    public void getRestaurantInfo() {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        http.send(AlmasHttp.GET, GetUrl.getRestaurantHome(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                // Posting moves both parsing and view calls off the HTTP callback and onto the
                // handler's thread; nothing is posted when the view is null.
                if (handler != null && view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            // A null parse result counts as unreadable input and is reported with
                            // the generic Global.error() message.
                            RestaurantHomeData data = Global.parse(resString, RestaurantHomeData.class);
                            if (data == null) {
                                view.failRestaurantInfo(Global.error());
                                return;
                            }
                            // On status 200 with a null payload, neither success nor failure
                            // reaches the view, so the screen keeps its previous state.
                            if (data.getStatus() == 200) {
                                if (data.getData() != null){
                                    if (view != null) {
                                        view.successRestaurantInfo(data.getData());
                                    }
                                    // The whole response object, not just its payload, goes out on
                                    // the event bus, and only after the view has been updated.
                                    HermesEventBus.getDefault().post(data);
                                }
                            } else {
                                if (view != null) {
                                    // A non-200 body is parsed a second time as SuccessJson, only
                                    // to get the server's message for the view.
                                    errorJson = gson.fromJson(resString, SuccessJson.class);
                                    view.failRestaurantInfo(errorJson.getMsg());
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                if (handler != null && view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.failRestaurantInfo(Global.error());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void updateRestaurantStatus() {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        http.send(AlmasHttp.POST, GetUrl.getUpdateRestaurantStatus(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                // Logs the raw reply with a fixed suffix before any parsing.
                L.xirin(resString + "canteenstate");
                if (handler != null && view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            UpdateRestaurantStatus data = Global.parse(resString, UpdateRestaurantStatus.class);
                            if (data == null) {
                                view.failUpdateStatus(Global.error());
                                return;
                            }
                            if (data.getStatus() == 200) {
                               // Unlike the restaurant-info path, the payload is passed on even
                               // when it is null.
                               view.successUpdateStatus(data.getData());
                            } else {
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.failUpdateStatus(errorJson.getMsg());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                if (handler != null && view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.failUpdateStatus(Global.error());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void checkAppVersion() {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        http.send(AlmasHttp.GET, GetUrl.checkUpdateVersionUrlNew(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                if (handler != null && view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            TerminalShowData data = Global.parse(resString, TerminalShowData.class);
                            if (data == null) {
                                view.errorUpdateVersion(Global.error());
                                return;
                            }
                            if (data.getStatus() == 200) {
                                // The payload is passed on without a null check; any status other
                                // than 200 takes the message path below.
                                view.successUpdateVersion(data.getData());


                            } else {

                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorUpdateVersion(errorJson.getMsg());

                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                if (handler != null && view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.errorUpdateVersion(Global.error());
                        }
                    });
                }

            }
        });
    }

    @Override
    public void updateRestaurantCommentTime() {
        // Sends the update and ignores the outcome: both callbacks are empty, so the view hears
        // nothing either way.
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        http.send(AlmasHttp.POST, GetUrl.updateRestaurantCommentTime(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {

            }

            @Override
            public void onFailure(Exception e, String strMsg) {

            }
        });
    }
}
