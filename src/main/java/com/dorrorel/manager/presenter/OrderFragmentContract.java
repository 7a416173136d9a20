/*
 * Pairs a presenter, which fetches order data and accepts an order, with the view it reports
 * parsed results or error messages to.
 */
package com.dorrorel.manager.presenter;

import com.dorrorel.manager.model.NewOrderData;
import com.dorrorel.manager.model.OrderData;

public interface OrderFragmentContract {
    interface OrderFragmentPresenterImp {
        /**
         * The int here is named page; the implementation's parameter is named state.
         */
        void getOrderDataForService(String token,String restaurant_id,int page,String newOrderDataUrl);

        /**
         * orderData is returned unchanged through successOrderReceive on success.
         */
        void receiveOrder(int order_id,OrderData orderData,String token,String restaurant_id,String receiveUrl);
    }

    interface OrderFragmentImp {
        void successOrderData(NewOrderData newOrderData);

        void successOrderReceive(OrderData orderData);

        void errorOrderData(String msg);

        void errorOrderReceive(String errorInfo);
    }
}
