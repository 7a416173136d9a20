/*
 * Loads order lists and sends accept, reject and print requests for orders, then reports each
 * outcome to the order view. Every method builds an AlmasHttp client, picks a URL from GetUrl and
 * sends the request. The callback posts its work through the handler given to the constructor, so
 * Gson parsing and all view calls run on that handler's thread. A body with status 200 goes to a
 * success method of the view. Any other status is reparsed as SuccessJson and its msg is shown,
 * while transport failures and unparsable bodies show Global.error(). Each request has an overload
 * taking storeId and key, which are passed to the AlmasHttp constructor; the rest of the flow is
 * the same.
 */
package com.dorrorel.manager.activity;

import android.os.Handler;

import com.dorrorel.manager.entity.LogOutMessage;
import com.dorrorel.manager.entity.NewOrderData;
import com.dorrorel.manager.entity.OrderReceivedDetail;
import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.tools.TimeManager;
import com.dorrorel.manager.utils.Global;
import com.dorrorel.manager.utils.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Either constructor argument may be null; every callback checks both and drops the response
 * without a word to anyone when one is missing.
 */
public class OrderFragmentPresenter implements OrderFragmentContract.OrderFragmentPresenterImp{

    /**
     * Being public, this field can be set to null from outside, which is why the posted runnables
     * check it again just before use.
     */
    public OrderFragmentContract.OrderFragmentImp view;
    private Handler handler;
    /**
     * Shared by every callback of every request: each non-200 branch overwrites it with the
     * freshly parsed error body before reading its msg, so it only ever holds the most recent
     * error response.
     */
    private SuccessJson errorJson;
    public OrderFragmentPresenter(OrderFragmentContract.OrderFragmentImp view, Handler handler){
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void getOrderData(final int tab) {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        // tab: 3 new, 2 received, 1 completed, 0 canceled
        final String url = tab == 3 ? GetUrl.getNewOrderListUrl() : tab== 2?
                GetUrl.getReceivedOrderListUrl() : tab == 1 ? GetUrl.completedOrderUrl() : tab== 0 ? GetUrl.canceledOrderUrl() : null;
        // A GET with an empty Param, so no body fields are sent.
        http.send(AlmasHttp.GET, url , param, new AlmasRequastCallback() {

            @Override
            public void onSuccess(final String resString) {
                L.xirin("getOrderData"+resString);
                // Checked before posting so nothing is queued when there is no handler to run it
                // or no view to tell.
                if (handler == null || view == null)
                    return;
                // The network callback returns right after posting; parsing and view updates
                // happen later on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Malformed JSON raises JsonSyntaxException, which is printed and reported
                        // to the view with the generic error text.
                        try {
                            // Checked again on the handler thread because the public view field
                            // can be cleared while the runnable waits in the queue.
                            if(view == null){
                                return;
                            }
                            // A new Gson with NullStringToEmptyAdapterFactory is built for each
                            // response and used for every parse in this block.
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create();
                            NewOrderData newOrderData = gson.fromJson(resString, NewOrderData.class);
                            // Gson.fromJson returns null for an empty body, which is reported the
                            // same way as any other unusable response.
                            if(newOrderData == null){
                                view.errorOrderData(Global.error());
                                return;
                            }
                            // Only status 200 counts as success; a body with status 500, for
                            // example, falls to the else branch and its msg is shown.
                            if(newOrderData.getStatus() == 200){
                                if(newOrderData != null){
                                    // The server time is handed to TimeManager before
                                    // successOrderData runs, so it is already set when the view is
                                    // notified.
                                    TimeManager.getInstance().initServerTime(newOrderData.getData().getServer_time());
                                    view.successOrderData(newOrderData);
                                }
                            }else{
                                // The same body is parsed a second time as SuccessJson to read its
                                // msg field for the error text.
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorOrderData(errorJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorOrderData(Global.error());
                        }

                    }
                });
            }

            @Override
            public void onFailure(final Exception he, final String strMsg) {
                // Logs strMsg, then reports only the generic error text; the exception itself is
                // not passed to the view.
                L.xirin("newOrder fail" + strMsg.toString());
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.errorOrderData(Global.error());
                    }
                });
            }
        });
    }

    /**
     * Same flow as getOrderData(tab), except the client is built with storeId and key. The status
     * and msg of each parsed response are also logged before the status check.
     */
    @Override
    public void getOrderData(final int tab , String storeId,String key) {
        AlmasHttp http = new AlmasHttp(storeId, key);
        AlmasHttp.Param param = new AlmasHttp.Param();
        final  String url = tab == 3 ? GetUrl.getNewOrderListUrl() : tab== 2?
            GetUrl.getReceivedOrderListUrl() : tab == 1 ? GetUrl.completedOrderUrl() : tab== 0 ? GetUrl.canceledOrderUrl() : null;
        http.send(AlmasHttp.GET, url , param, new AlmasRequastCallback() {

            @Override
            public void onSuccess(final String resString) {
                L.xirin("getOrderData"+resString);
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if(view == null){
                                return;
                            }
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create();
                            NewOrderData newOrderData = gson.fromJson(resString, NewOrderData.class);
                            if(newOrderData == null){
                                view.errorOrderData(Global.error());
                                return;
                            }
                            L.xirin(newOrderData.getStatus()+"getOrderData===="+newOrderData.getMsg());
                            if(newOrderData.getStatus() == 200){
                                if(newOrderData != null){
                                    TimeManager.getInstance().initServerTime(newOrderData.getData().getServer_time());
                                    view.successOrderData(newOrderData);
                                }
                            }else{
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorOrderData(errorJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorOrderData(Global.error());
                        }

                    }
                });
            }

            @Override
            public void onFailure(final Exception he, final String strMsg) {
                L.xirin("newOrder fail" + strMsg.toString());
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.errorOrderData(Global.error());
                    }
                });
            }
        });
    }



    /**
     * Accepts or rejects one order and reports the result through successOrderReceive or
     * errorOrderReceive, passing isReceive on every call so the view knows which action finished.
     * The URL depends on both arguments: tab 3 with isReceive true uses receiveOrderUrl() and tab
     * 3 with false uses rejectOrderUrl(). Tab 2 with true uses updateSendingOrderUrl() and tab 2
     * with false uses rejectReceivedOrderUrl(). Any other tab gives a null url.
     */
    @Override
    public void receiveOrder(final int tab, final boolean isReceive, int orderId) {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        // order_id is the only body field of this POST.
        param.addBody("order_id", orderId);
        final String url = tab == 3 ? (isReceive?GetUrl.receiveOrderUrl():GetUrl.rejectOrderUrl()) :
                tab== 2? (isReceive?GetUrl.updateSendingOrderUrl():GetUrl.rejectReceivedOrderUrl()) :null;
        http.send(AlmasHttp.POST, url , param, new AlmasRequastCallback() {

            @Override
            public void onSuccess(final String resString) {
                L.xirin("getOrderData"+resString);
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if(view == null){
                                return;
                            }
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create();
                            // The body is first parsed as the plain SuccessJson envelope, only to
                            // read the status before a richer type is chosen.
                            SuccessJson obj = gson.fromJson(resString, SuccessJson.class);
                            if(obj == null){
                                view.errorOrderReceive(Global.error(),isReceive);
                                return;
                            }
                            L.xirin(obj.getStatus()+"getOrderData===="+obj.getMsg());
                            if(obj.getStatus() == 200){
                                if(isReceive){
                                    // For an accept, the same body is reparsed as
                                    // OrderReceivedDetail and only its data part goes to the view.
                                    // A reject passes null instead, so the view gets a null detail
                                    // whenever isReceive is false.
                                    OrderReceivedDetail detail = gson.fromJson(resString,
                                            OrderReceivedDetail.class);
                                    view.successOrderReceive(detail.getData(),isReceive);
                                }else{
                                    view.successOrderReceive(null,isReceive);
                                }
                            }else{
                                // Parsed from the same body as obj, so this carries the same msg
                                // that obj already holds.
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorOrderReceive(errorJson.getMsg(),isReceive);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorOrderReceive(Global.error(),isReceive);
                        }

                    }
                });
            }

            @Override
            public void onFailure(final Exception he, final String strMsg) {
                L.xirin("newOrder fail" + strMsg.toString());
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view call is wrapped so that any exception it throws is printed
                        // instead of escaping the posted runnable.
                        try {
                            view.errorOrderReceive(Global.error(),isReceive);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same as receiveOrder(tab, isReceive, orderId), with the client built from storeId and key.
     */
    @Override
    public void receiveOrder(final int tab, final boolean isReceive, int orderId, String storeId,String key) {
        AlmasHttp http = new AlmasHttp(storeId, key);
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("order_id", orderId);
        final String url = tab == 3 ? (isReceive?GetUrl.receiveOrderUrl():GetUrl.rejectOrderUrl()) :
                tab== 2? (isReceive?GetUrl.updateSendingOrderUrl():GetUrl.rejectReceivedOrderUrl()) :null;
        http.send(AlmasHttp.POST, url , param, new AlmasRequastCallback() {

            @Override
            public void onSuccess(final String resString) {
                L.xirin("getOrderData"+resString);
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if(view == null){
                                return;
                            }
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create();
                            SuccessJson obj = gson.fromJson(resString, SuccessJson.class);
                            if(obj == null){
                                view.errorOrderReceive(Global.error(),isReceive);
                                return;
                            }
                            L.xirin(obj.getStatus()+"getOrderData===="+obj.getMsg());
                            if(obj.getStatus() == 200){
                                if(isReceive){
                                    OrderReceivedDetail detail = gson.fromJson(resString,
                                            OrderReceivedDetail.class);
                                    view.successOrderReceive(detail.getData(),isReceive);
                                }else{
                                    view.successOrderReceive(null,isReceive);
                                }
                            }else{
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorOrderReceive(errorJson.getMsg(),isReceive);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorOrderReceive(Global.error(),isReceive);
                        }

                    }
                });
            }

            @Override
            public void onFailure(final Exception he, final String strMsg) {
                L.xirin("newOrder fail" + strMsg.toString());
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.errorOrderReceive(Global.error(),isReceive);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server to print one order. Status 200 calls successPrint; any other status calls
     * errorNetPrint with the server msg, and an empty, unparsable or failed response calls it with
     * Global.error().
     */
    @Override
    public void printOrder( int orderId) {
        AlmasHttp http = new AlmasHttp();
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("order_id", orderId);
        // Printing uses one fixed URL with no tab choice; order_id is the whole request body.
        final String url = GetUrl.printOrderUrl();
        http.send(AlmasHttp.POST, url , param, new AlmasRequastCallback() {

            @Override
            public void onSuccess(final String resString) {
                L.xirin("getOrderData"+resString);
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if(view == null){
                                return;
                            }
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create();
                            SuccessJson obj = gson.fromJson(resString, SuccessJson.class);
                            if(obj == null){
                                view.errorNetPrint(Global.error());
                                return;
                            }
                            if(obj.getStatus() == 200){
                               view.successPrint();
                            }else{
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorNetPrint(errorJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorNetPrint(Global.error());
                        }

                    }
                });
            }

            @Override
            public void onFailure(final Exception he, final String strMsg) {
                L.xirin("newOrder fail" + strMsg.toString());
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.errorNetPrint(Global.error());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same as printOrder(orderId), except the client is built with storeId and key.
     */
    @Override
    public void printOrder( int orderId, String storeId,String key) {
        AlmasHttp http = new AlmasHttp(storeId, key);
        AlmasHttp.Param param = new AlmasHttp.Param();
        param.addBody("order_id", orderId);
        final String url = GetUrl.printOrderUrl();
        http.send(AlmasHttp.POST, url , param, new AlmasRequastCallback() {

            @Override
            public void onSuccess(final String resString) {
                L.xirin("getOrderData"+resString);
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if(view == null){
                                return;
                            }
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create();
                            SuccessJson obj = gson.fromJson(resString, SuccessJson.class);
                            if(obj == null){
                                view.errorNetPrint(Global.error());
                                return;
                            }
                            if(obj.getStatus() == 200){
                                view.successPrint();
                            }else{
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorNetPrint(errorJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorNetPrint(Global.error());
                        }

                    }
                });
            }

            @Override
            public void onFailure(final Exception he, final String strMsg) {
                L.xirin("newOrder fail" + strMsg.toString());
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.errorNetPrint(Global.error());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * List request whose URL comes from GetUrl.getNewOrderListUrlForService(tab) instead of the
     * tab mapping used by getOrderData. Unlike the other list requests, it treats status 401 as a
     * separate case.
     */
    @Override
    public void getOrderDataForService(String storeId,String key,int tab) {
        AlmasHttp http = new AlmasHttp(storeId, key);
        AlmasHttp.Param param = new AlmasHttp.Param();
        http.send(AlmasHttp.GET, GetUrl.getNewOrderListUrlForService(tab), param, new AlmasRequastCallback() {

            @Override
            public void onSuccess(final String resString) {
                L.xirin("getOrderData"+resString);
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if(view == null){
                                return;
                            }
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create();
                            NewOrderData newOrderData = gson.fromJson(resString, NewOrderData.class);
                            if(newOrderData == null){
                                view.errorOrderData(Global.error());
                                return;
                            }
                            L.xirin(newOrderData.getStatus()+"getOrderData===="+newOrderData.getMsg());
                            if(newOrderData.getStatus() == 200){
                                if(newOrderData != null){
                                    TimeManager.getInstance().initServerTime(newOrderData.getData().getServer_time());
                                    view.successOrderData(newOrderData);
                                }
                            }else if(newOrderData.getStatus() == 401) {
                                HermesEventBus.getDefault().post(new LogOutMessage());
                            } else{
                                errorJson = gson.fromJson(resString, SuccessJson.class);
                                view.errorOrderData(errorJson.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.errorOrderData(Global.error());
                        }

                    }
                });
            }

            @Override
            public void onFailure(final Exception he, final String strMsg) {
                L.xirin("newOrder fail" + strMsg.toString());
                if (handler == null || view == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.errorOrderData(Global.error());
                    }
                });
            }
        });
    }
}
