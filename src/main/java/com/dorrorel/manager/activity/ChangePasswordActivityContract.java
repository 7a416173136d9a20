/*
 * Splits the change-password screen into a view that receives the success or error outcome and a
 * presenter that takes the three password strings.
 */
package com.dorrorel.manager.activity;

public interface ChangePasswordActivityContract {
    interface ChangePasswordActivityImp{
        void successChangePassword();
        void errorChangePassword(String errorText);
    }

    interface ChangePasswordActivityPresenterImp{
        void changePassword(String oldPass,String pass,String passAgain);
    }
}
