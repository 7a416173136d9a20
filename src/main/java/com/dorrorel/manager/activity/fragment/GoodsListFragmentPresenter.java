/*
 * Sends the goods-list requests and turns their JSON replies into view callbacks. getGoodsList
 * issues a GET with foods_category_id, and updateGoodState issues a POST with id, both through
 * AlmasHttp. Each network callback posts its work to the Handler given at construction, so parsing
 * and view calls run on that Handler's thread. Replies are parsed with Gson plus
 * NullStringToEmptyAdapterFactory. Network failures or malformed JSON report Global.error() to the
 * view.
 */
package com.dorrorel.manager.activity.fragment;

import android.os.Handler;

import com.dorrorel.manager.entity.GoodsListData;
import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.dorrorel.manager.utils.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class GoodsListFragmentPresenter implements GoodsListFragmentContract.GoodsListFragmentPresenterImp {
    /**
     * Set once in the constructor; the success path of getGoodsList skips all work when it is
     * null.
     */
    public GoodsListFragmentContract.GoodsListFragmentImp view;
    private Handler handler;
    private GoodsListData goodsData;
    private SuccessJson errorJson;

    public GoodsListFragmentPresenter(GoodsListFragmentContract.GoodsListFragmentImp view,
                                      Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void getGoodsList(int categoryId) {
        AlmasHttp almasHttp = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();

        param.addBody("foods_category_id", categoryId);

        almasHttp.send(AlmasHttp.GET, GetUrl.getGoodListUrl(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String response) {
                L.xirin("getOrderData" + response);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (view == null) {
                                L.zbl("view==null");
                                return;
                            }
                            // A fresh Gson is built per reply, with the factory registered so the
                            // parse applies its handling of null strings.
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create();
                            goodsData = gson.fromJson(response, GoodsListData.class);
                            // Gson returns null for an empty reply body, which is reported as the
                            // generic error.
                            if (goodsData == null) {
                                view.errorGoodsList(Global.error());
                                return;
                            }
                            // Status 200 with one or more items succeeds. Status 200 with null or
                            // empty data reports the server message, so status 200 with data []
                            // calls errorGoodsList(msg). Any other status re-parses the reply as
                            // SuccessJson to read its message.
                            if (goodsData.getStatus() == 200) {
                                if (goodsData != null) {
                                    if (goodsData.getData() != null) {
                                        if (goodsData.getData().size() > 0) {
                                            view.successGoodsList(goodsData.getData());
                                        } else
                                            view.errorGoodsList(goodsData.getMsg());
                                    } else view.errorGoodsList(goodsData.getMsg());
                                }
                            } else {
                                // Kept in a field shared across calls; only its message is used.
                                errorJson = gson.fromJson(response, SuccessJson.class);

                                view.errorGoodsList(errorJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorGoodsList(Global.error());
                        }

                    }
                });
            }

            @Override
            public void onFailure(Exception error, String msg) {
                L.xirin("newOrder fail" + msg.toString());
                // Network failures are reported with the generic error, posted to the same Handler
                // as successful replies.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.errorGoodsList(Global.error());
                    }
                });
            }
        });
    }

    @Override
    public void updateGoodState(int id) {
        AlmasHttp almasHttp = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();

        param.addBody("id", id);

        almasHttp.send(AlmasHttp.POST, GetUrl.getUpdateGoodState(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String response) {
                L.xirin("getOrderData" + response);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create();
                            SuccessJson noticeData = gson.fromJson(response, SuccessJson.class);
                            if (noticeData == null) {
                                view.failUpdateGoodState(Global.error());
                                return;
                            }

                            // Any reply with status 200 counts as success; other statuses pass on
                            // the server message, and empty or malformed replies give the generic
                            // error.
                            if (noticeData.getStatus() == 200) {
                                view.successUpdateGoodState();
                            } else {
                                view.failUpdateGoodState(noticeData.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.failUpdateGoodState(Global.error());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception error, String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.failUpdateGoodState(Global.error());
                    }
                });
            }
        });
    }
}
