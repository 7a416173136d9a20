/*
 * Fetches order lists and accepts orders over HTTP for an order view, turning JSON replies into
 * view callbacks. Each request builds an AlmasHttp from the token and restaurant id and sends it.
 * In its callback the request posts work to the supplied Handler, so parsing and every view call
 * run on that Handler's thread. Replies are parsed with Gson: status 200 leads to a success
 * callback, and any other status to an error callback carrying the server's msg. view is public
 * and checked when a reply is handled, so setting it to null first keeps results from reaching a
 * view.
 */
package com.dorrorel.manager.presenter;

import android.os.Handler;
import android.util.Log;

import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.model.NewOrderData;
import com.dorrorel.manager.model.OrderData;
import com.dorrorel.manager.model.OrderReceivedDetail;
import com.dorrorel.manager.model.SuccessJson;
import com.dorrorel.manager.tools.L;
import com.dorrorel.manager.tools.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class OrderFragmentPresenter implements OrderFragmentContract.OrderFragmentPresenterImp {

    public OrderFragmentContract.OrderFragmentImp view;
    private Handler handler;
    /**
     * Overwritten by whichever non-200 reply is parsed last, and shared by both request paths.
     */
    private SuccessJson errorJson;

    public OrderFragmentPresenter(OrderFragmentContract.OrderFragmentImp view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void getOrderDataForService(String token, String restaurantId, int state, String newOrderDataUrl) {
        // skip the request when there is no usable token
        if (token.equals("") || token.equals("Bearer empty") || token.equals("Bearer MY_EMPTY_TOKEN"))
            return;
        // The token and restaurant id go into the AlmasHttp constructor, and the restaurant id is
        // sent again as a body parameter.
        AlmasHttp http = new AlmasHttp(token, restaurantId);
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("restaurant_id", restaurantId);
        http.send(AlmasHttp.GET, newOrderDataUrl, param, new AlmasRequastCallback() {

            @Override
            public void onSuccess(String resString) {
                L.elfa(resString + "000000000");
                // With no handler or view the reply is dropped silently and the view gets no
                // callback.
                if (handler == null || view == null) {
                    return;
                }
                // Posting moves the parsing and the view call onto the Handler's thread; the HTTP
                // callback thread never touches the view.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Checked again, since view may be cleared between posting and
                            // running.
                            if (view == null) return;
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            NewOrderData newOrderData = gson.fromJson(resString, NewOrderData.class);
                            // Gson returns null for an empty body, which ends handling with no
                            // callback.
                            if (newOrderData == null) return;
                            // For example, a reply with status 200 reaches successOrderData, while
                            // status 401 is parsed again as SuccessJson and its msg goes to
                            // errorOrderData.
                            if (newOrderData.getStatus() == 200) {
                                if (newOrderData != null) {
                                    view.successOrderData(newOrderData);
                                }
                            } else {
                                // Reparses the same body, keeping only the status and message
                                // fields.
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorOrderData(errorJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Transport failures on this path are only logged; the view is not told.
            @Override
            public void onFailure(Exception e, final String msg) {
                Log.e("elfa_err", "newOrder fail" + msg.toString());

            }
        });
    }

    @Override
    public void receiveOrder(int order_id, final OrderData orderData, String token, String restaurant_id, String receiveUrl) {
        L.elfa("elfa come here 7:" + receiveUrl);
        L.elfa("elfa come order_id :" + order_id);
        L.elfa("elfa come restaurant_id :" + restaurant_id);
        AlmasHttp http = new AlmasHttp(token,restaurant_id);
        AlmasHttp.Param param = new AlmasHttp.Param();
        // The body carries only order_id; the orderData object itself is not sent.
        param.addBody("order_id", order_id);
        L.elfa("elfa come here 77");
        http.send(AlmasHttp.POST, receiveUrl, param, new AlmasRequastCallback() {
            @Override
            public void onSuccess(String resString) {
                L.elfa("getOrderData" + resString);
                if (handler == null || view == null) {
                    return;
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (view == null) return;
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                                    new NullStringToEmptyAdapterFactory()).create();
                            SuccessJson result = gson
                                    .fromJson(resString, SuccessJson.class);
                            // A null parse result, as with an empty body, is reported with the raw
                            // reply text as the error.
                            if (result == null) {
                                view.errorOrderReceive(resString);
                                return;
                            }

                            if (result.getStatus() == 200) {
                                L.elfa("elfa come here 8");
                                OrderReceivedDetail receiveInfo = gson.fromJson(resString, OrderReceivedDetail.class);
                                // Hands back the caller's orderData, not data from the reply.
                                view.successOrderReceive(orderData);
                            } else {
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorOrderReceive(errorJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorOrderReceive(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, final String msg) {
                L.elfa("newOrder fail" + msg.toString());
                if (handler == null || view == null) {
                    return;
                }
                // Failures are also moved onto the Handler's thread, so errorOrderReceive always
                // runs there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // There is no view null check inside run, so an exception from the view
                        // call is caught and printed here instead.
                        try {
                            view.errorOrderReceive(msg);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }
        });
    }

}
