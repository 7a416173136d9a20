/*
 * Login view callbacks for success or failure, and the presenter call that starts a login with
 * credentials.
 */
package com.dorrorel.manager.user;

import com.dorrorel.manager.entity.UserLoginJson;

public interface LoginActivityContract {
    interface LoginActivityImp{
        void successLogin(UserLoginJson userLoginJson);
        void errorLogin(String msg);
    }

    interface LoginActivityPresenterImp{
        void login(String userName,String pass);
    }
}
