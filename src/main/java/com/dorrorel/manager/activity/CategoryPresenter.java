/*
 * Fetches the food category list over HTTP, sending the search text as the "keyword" parameter,
 * and reports the result to the view. Every callback is posted through the handler, so the view's
 * methods run on that handler's thread, which is the main thread when the presenter is created as
 * in CategoryActivity.
 */
package com.dorrorel.manager.activity;

import android.os.Handler;

import com.dorrorel.manager.entity.FoodsCategoryList;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.utils.Global;

/**
 * 功能　　描述: 类别请求的Presenter类，在请求结束后判断返回的状态码，失败则直接返回失败，成功则将其返回到主界面
 */
public class CategoryPresenter implements CategoryContract.CategoryPresenterIml {
    private CategoryContract.CategoryIml view;
    private Handler handler;

    public CategoryPresenter(CategoryContract.CategoryIml view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void getCategoryList(final String search) {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("keyword", search);
        http.send(AlmasHttp.GET, GetUrl.getFoodsCategoryListUrl(), param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null parse result is reported with the generic error text, the same
                        // one used for a transport failure.
                        FoodsCategoryList categoryList = Global.parse(resString, FoodsCategoryList.class);
                        if (categoryList == null) {
                            view.failCategoryList(Global.error()); //错误
                            return;
                        }
                        //请求成功，返回分类列表
                        if (categoryList.getStatus() == 200) {
                            view.successCategoryList(categoryList.getData());
                        } else {
                            view.failCategoryList(categoryList.getMsg()); //显示具体错误
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The exception and message are not passed on; the view always gets the
                        // generic Global.error() text here.
                        view.failCategoryList(Global.error()); //错误
                    }
                });
            }
        });

    }
}
