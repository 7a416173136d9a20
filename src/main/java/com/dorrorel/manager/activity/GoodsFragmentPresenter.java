/*
 * Fetches the food category list over HTTP and reports it to the view on the handler's thread. The
 * response is parsed with Gson, with null strings handled by NullStringToEmptyAdapterFactory. A
 * status of 200 with a non-empty list reaches successFoodsCategory, and the other outcomes handled
 * here reach errorCategory with the server message or Global.error(). The isUpdate flag is passed
 * back unchanged so the view can tell a refresh from a full load.
 */
package com.dorrorel.manager.activity;

import android.os.Handler;

import com.dorrorel.manager.entity.GoodsCategory;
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

public class GoodsFragmentPresenter implements GoodsFragmentContract.GoodsFragmentPresenterImp {
    public GoodsFragmentContract.GoodsFragmentImp view;
    private Handler handler;
    /**
     * These hold the last parsed responses; each request overwrites them.
     */
    private GoodsCategory categoryData;
    private SuccessJson errorJson;

    public GoodsFragmentPresenter(GoodsFragmentContract.GoodsFragmentImp view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }


    /**
     * A new AlmasHttp and empty params are built per call; the URL alone selects the request.
     */
    @Override
    public void getFoodsCategory(boolean isUpdate) {
        AlmasHttp almasHttp = new AlmasHttp();
        AlmasHttp.Param params = new AlmasHttp.Param();
        almasHttp.send(AlmasHttp.GET, GetUrl.getFoodsCategoryUrl(), params, new AlmasRequastCallback() {

            @Override
            public void onSuccess(final String resString) {
                L.xirin("getOrderData" + resString);
                // Results are reported only when both a view and a handler were given; posting
                // moves the parsing and the callback onto the handler's thread.
                if (view != null && handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                                        new NullStringToEmptyAdapterFactory<>()).create();
                                categoryData = gson.fromJson(resString,
                                        GoodsCategory.class);

                                // A body Gson maps to null, such as an empty one, is reported with
                                // the generic error text.
                                if (categoryData == null) {
                                    view.errorCategory(Global.error());
                                } else if (categoryData.getStatus() == 200) {
                                    if (categoryData != null)
                                        if (categoryData.getData() != null) {
                                            // An empty list counts as an error, so
                                            // successFoodsCategory always gets at least one
                                            // category.
                                            if (categoryData.getData().size() > 0)
                                                view.successFoodsCategory(categoryData.getData(), isUpdate);
                                            else view.errorCategory(categoryData.getMsg());
                                        } else {
                                            view.errorCategory(categoryData.getMsg());
                                        }
                                } else {
                                    // A non-200 body is parsed again as SuccessJson only to read
                                    // its msg.
                                    errorJson = gson.fromJson(resString,
                                            SuccessJson.class);
                                    view.errorCategory(errorJson
                                            .getMsg());
                                }
                            } catch (JsonSyntaxException e) {
                                // A malformed body is logged and reported with the generic error
                                // text.
                                e.printStackTrace();
                                view.errorCategory(Global.error());
                            }
                        }

                    });
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                // Transport failures report the generic error text, not strMsg.
                L.xirin("newOrder fail" + strMsg.toString());
                if (view != null && handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.errorCategory(Global.error());
                        }
                    });
            }
        });
    }

}
