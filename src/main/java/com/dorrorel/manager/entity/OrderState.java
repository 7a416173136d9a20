/*
 * Order status codes are plain int constants numbered 1 to 10, so any int can be stored in their
 * place, and nothing here checks a value against that range.
 */
package com.dorrorel.manager.entity;

public class OrderState {

    public static final int ORDER_NEW = 1;           //新订单
    public static final int ORDER_CONFIRM = 2;       //确认
    public static final int ORDER_WAITING_RECEIVE = 3;
    public static final int ORDER_RECEIVE = 4;
    public static final int ORDER_READY_FOR_SEND = 5;//出餐
    public static final int ORDER_SENDING = 6;       //下路
    public static final int ORDER_SENDING_FINISH = 7;//完成
    public static final int ORDER_CANCEL = 8;        //取消
    public static final int ORDER_RECEIVE_REFUSE = 9;   //拒单
    public static final int ORDER_SENDING_FAIL = 10;    //配送失败
}
