/*
 * Fetches business statistics over HTTP and reports the result to a view through the contract
 * callbacks. getStatisticData widens the two dates to a full-day range, sends a GET request and,
 * on reply, posts the work to the given handler so that the view is called on that handler's
 * thread. Each reply becomes one successJson or errorJson call, but only when both handler and
 * view are set. A network failure also becomes errorJson.
 */
package com.dorrorel.manager.activity.fragment;

import android.os.Handler;

import com.dorrorel.manager.entity.BussinessStatisticJson;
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

public class StatisticDetailFragmentPresenter implements StatisticDetailFragmentContract.StatisticDetailFragmentPresenterImp {
    public StatisticDetailFragmentContract.StatisticDetailFragmentImp view = null;
    private BussinessStatisticJson bussinessStatisticJson;
    private SuccessJson errorJson;
    private Handler handler = null;

    /**
     * Either argument may be null; in that case replies are dropped without any callback to the
     * view.
     */
    public StatisticDetailFragmentPresenter(StatisticDetailFragmentContract.StatisticDetailFragmentImp view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    /**
     * 获取各店铺营业额
     */
    @Override
    public void getStatisticData(String startDate, String endDate) {

        AlmasHttp ht = new AlmasHttp();
        AlmasHttp.Param params = new AlmasHttp.Param();
        // " 00:00:00" is appended to start_date and " 23:59:59" to end_date, so equal start and
        // end dates still cover that one whole day.
        params.addBody("start_date", startDate+" 00:00:00");
        params.addBody("end_date", endDate+" 23:59:59");
        ht.send(AlmasHttp.GET, GetUrl.getBussinessStatistocUrl(), params, new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                L.xirin("getOrderData" + resString);

                //获取各店铺营业额
                if (handler != null && view != null) {
                    // Parsing runs inside the posted Runnable, so it happens on the handler's
                    // thread together with the view callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                        .create();
                                bussinessStatisticJson = gson.fromJson(resString, BussinessStatisticJson.class);
                                // Only status 200 with data counts as success; anything else re-parses
                                // the same body as SuccessJson to get its message.
                                if (bussinessStatisticJson != null && bussinessStatisticJson.getStatus() == 200
                                        && bussinessStatisticJson.getData() != null) {
                                    view.successJson(bussinessStatisticJson.getData());
                                } else {
                                    errorJson = gson.fromJson(resString, SuccessJson.class);
                                    // If the second parse also gives null, as Gson does for an
                                    // empty body, the message falls back to Global.error().
                                    if (errorJson != null) {
                                        view.errorJson(errorJson.getMsg());
                                    } else {
                                        view.errorJson(Global.error());
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON in either parse ends here and is reported with
                                // the generic Global.error() message.
                                e.printStackTrace();
                                view.errorJson(Global.error());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                L.xirin("newOrder fail" + msg.toString());
                if (handler != null && view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure's own msg is only logged above; the view receives
                            // Global.error() instead.
                            view.errorJson(Global.error());
                        }
                    });
                }
            }
        });
    }


}
