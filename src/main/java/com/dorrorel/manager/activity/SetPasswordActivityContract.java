/*
 * Pairs the password screen's two result callbacks with the presenter call that sends the new
 * password.
 */
package com.dorrorel.manager.activity;

public interface SetPasswordActivityContract {


    interface SetPasswordActivityImp{
        void successRetrivePass();
        void errorRetrivePass(String msg);
    }

    interface SetPasswordActivityPresenterImp{
        void retrievePassword(String phone , String password , String password_confirmation);
    }



}
