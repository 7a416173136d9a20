/*
 * Two callback sets link the reset-phone screen and its presenter: the presenter implements the
 * request side and reports results through the view side.
 */
package com.dorrorel.manager.activity;

import com.dorrorel.manager.entity.RebindPhoneJson;

/**
* 重置手机后的契约接口类
* */
public interface RestPhoneActivityContract {
    interface ResetPhoneActivityImp{
        void successSencCode();
        void errorSencCode(String err);
        void successCheckMoble(RebindPhoneJson.Data data);
    }
    interface ResetPhoneActivityPresenterImp {
        void sendCode(String mobaile);
        void checkMerchantMobile(String mobaile,String code);
    }
}
