/*
 * Saves goods to the server and loads a single goods record, reporting each result to the view.
 * Every call builds an AlmasHttp request, and the network callbacks are posted to the Handler
 * given to the constructor, so the view methods run on that Handler's thread. If Global.parse
 * returns null or the request fails, the view gets Global.error(). A parsed response with status
 * 200 counts as success, and any other status passes the server's msg to the view.
 */
package com.dorrorel.manager.activity;

import android.os.Handler;

import com.dorrorel.manager.entity.FoodInfo;
import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.utils.Global;

public class AddGoodsActivityPresenter implements AddGoodsActivityContract.AddGoodsActivityPresenter {

    /**
     * Both are set once in the constructor. Only getGoodsData's callbacks check them for null.
     */
    private AddGoodsActivityContract.AddGoodsActivityIml view;
    private Handler handler;

    public AddGoodsActivityPresenter(AddGoodsActivityContract.AddGoodsActivityIml view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void addGoods(FoodInfo.DataBeanX.DataBean foodData, boolean isEdit) {
        AlmasHttp almasHttp = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("name_ug", foodData.getName_ug());
        param.addBody("name_zh", foodData.getName_zh());
        param.addBody("price", foodData.getPrice());
        param.addBody("discount_price", foodData.getDiscount_price());
        param.addBody("cost_price", foodData.getCost_price());
        param.addBody("ready_time", foodData.getReady_time());
        param.addBody("begin_time", foodData.getBegin_time());
        param.addBody("end_time", foodData.getEnd_time());
        param.addBody("description_ug", foodData.getDescription_ug());
        param.addBody("description_zh", foodData.getDescription_zh());
        param.addBody("all_foods_id", foodData.getAll_foods_id());
        param.addBody("image", foodData.getImage());
        if(isEdit)
            param.addBody("id", foodData.getId());
        almasHttp.send(AlmasHttp.POST, (isEdit ? GetUrl.getEditGoods(): GetUrl.getAddGoods()), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing happens inside the posted Runnable, on the Handler's thread
                        // rather than the network callback's thread.
                        SuccessJson successJson = Global.parse(resString, SuccessJson.class);
                        if (successJson == null) {
                            view.failAddGoods(Global.error());
                            return;
                        }

                        if (successJson.getStatus() == 200) {
                            view.successAddGoods();
                        } else {
                            view.failAddGoods(successJson.getMsg());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The network errorMsg is not used; the view always receives
                        // Global.error().
                        view.failAddGoods(Global.error());
                    }
                });
            }
        });
    }

    @Override
    public void getGoodsData(int goodsId) {
        AlmasHttp almasHttp = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        // The goods id is the only parameter sent with the GET.
        param.addBody("id", goodsId);
        almasHttp.send(AlmasHttp.GET, GetUrl.getGoodsInfo(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                // If the handler or view is null, the response is dropped and the view gets no
                // callback.
                if (handler == null) return;
                if (view == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FoodInfo foodInfo = Global.parse(resString, FoodInfo.class);
                        if (foodInfo == null) {
                            view.failGetGoodsData(Global.error());
                            return;
                        }
                        if (foodInfo.getStatus() == 200) {
                            // The view receives the nested bean from data.data, which becomes the
                            // screen's foodData.
                            view.successGetGoodsData(foodInfo.getData().getData());
                        } else {
                            view.failGetGoodsData(foodInfo.getMsg());
                        }
                    }

                });
            }

            @Override
            public void onFailure(Exception e, String errorMsg) {
                if (handler == null) return;
                if (view == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.failGetGoodsData(Global.error());
                    }
                });
            }
        });
    }

}
