/*
 * Pairs the callbacks the reset-password screen receives with the two requests its presenter
 * makes: sending a code, then verifying it to obtain tokens.
 */
package com.dorrorel.manager.activity;

import com.dorrorel.manager.entity.UserLoginJson;

public interface ResetPasswordActivityContract {
    interface ResetPasswordActivityImp{
        void successSencCode();
        void errorSencCode(String error);
        void successCheckMoble(UserLoginJson.Data data);
    }

    interface ResetPasswordActivityPresenterImp{
        void sendCode(String masker);//发送验证码
        void checkMerchantMobile(String mobile ,String checkCode);//校验手机号 并获取 access_token
    }
}
