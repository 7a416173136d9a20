/*
 * Pairs a presenter interface (loading, accepting and printing orders) with a view interface that
 * receives the success or error result of each request.
 */
package com.dorrorel.manager.activity;

import com.dorrorel.manager.entity.NewOrderData;
import com.dorrorel.manager.entity.OrderReceivedDetail;

public interface OrderFragmentContract {


    interface OrderFragmentPresenterImp {
        void getOrderData(int orderState, String dateTime, String current);

        void getOrderData(int orderState);

        /**
         * Accept requests in two forms; the longer one also carries a selected reason and time.
         */
        void receiveOrder(int id, boolean isAppointment, int dateTime);

        void receiveOrder(int id, boolean isAppointment, int dateTime, String selectedReason, String selectedTime);

        void getOrderDataForService(String dateTime, String current, int second);

        void printOrder(int orderCode, String restCode, String printerAddress);

        void printOrder(int orderId);
    }

    interface OrderFragmentImp {
        void successOrderData(NewOrderData newOrderData);

        void errorOrderData(String msg);

        /**
         * The isReceived flag in the receive success and error callbacks tells the view which kind
         * of receive request the result belongs to.
         */
        void successOrderReceive(OrderReceivedDetail.Data data, boolean isReceived);

        void errorOrderReceive(String msg, boolean isReceived);

        void successPrint();

        void errorNetPrint(String msg);


    }
}
